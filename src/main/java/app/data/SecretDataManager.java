/*
 * Masks mobile numbers, phone numbers, names and ID card numbers by overwriting middle or leading
 * characters with asterisks. Each method returns the input unchanged when it is null or too short.
 * On any exception it prints the trace and returns the original string.
 */
package app.data;

public class SecretDataManager {
	// 1.手机号
	public static String getSecretMobile(String mobileX){
		String secretMobileX=mobileX;
		try{
			if(mobileX!=null){
				// Keeps the first 3 and last 4 characters, so an 11-character number gets 4 stars
				// at positions 3 to 6. Lengths 7 to 10 fall back to phone masking.
				if(mobileX.length()>=11){
					StringBuffer temp=new StringBuffer(mobileX);
					String xingS="";
					for(int i=0;i<mobileX.length()-4-3;i++){
						xingS+="*";
					}
					temp.replace(3, mobileX.length()-4, xingS);
					secretMobileX=temp.toString();
				}else if(mobileX.length()>=7){
					secretMobileX=SecretDataManager.getSecretPhone(mobileX);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return secretMobileX;
	}
	// 2.电话号码
	public static String getSecretPhone(String phoneX){
		String secretPhone=phoneX;
		try{
			if(phoneX!=null){
				if(phoneX.length()>6){
					StringBuffer temp=new StringBuffer(phoneX);
					// Only characters 1 to 3 are starred, so "1234567" becomes "1***567".
					temp.replace(1, 4,"***");
					secretPhone=temp.toString();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return secretPhone;
	}

	// 3.中文名字
	public static String getSecretName(String nameX){
		String secretName=nameX;
		try{
			if(nameX!=null && nameX.length()>1){
				StringBuffer temp=new StringBuffer(nameX);
				// With three or more characters only the first and last are kept, so 4 characters
				// become X**Y. Two characters keep the first and star the second.
				if(nameX.length()>2){
					String xingS="";
					for(int i=0;i<nameX.length()-2;i++){
						xingS+="*";
					}
					temp.replace(1, nameX.length()-1, xingS);
				}else{
					temp.replace(1, nameX.length(), "*");
				}
				secretName=temp.toString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return secretName;
	}
	// 4.中文名字(只隐藏第二个字)
	public static String getSecretName2(String nameX){
		String secretName=nameX;
		try{
			if(nameX!=null && nameX.length()>1){
				StringBuffer temp=new StringBuffer(nameX);
				temp.replace(1, 2, "*");
				secretName=temp.toString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return secretName;
	}

	// 5.身份证
	public static String getSecretCard(String cardX){
		String secretCard=cardX;
		try{
			if(cardX!=null){
				if(cardX.length()>=4){
					StringBuffer temp=new StringBuffer(cardX);
					String xingS="";
					for(int i=0;i<cardX.length()-4;i++){
						xingS+="*";
					}
					// Every character except the last 4 becomes a star, so a length-4 input gets
					// an empty replacement and comes back unchanged.
					temp.replace(0, cardX.length()-4, xingS);
					secretCard=temp.toString();
				}else if(cardX.length()>=7){
					secretCard=cardX;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return secretCard;
	}
}
