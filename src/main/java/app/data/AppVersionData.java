/*
 * Response payload whose result carries a Table list of entries, each pairing a softVersion string
 * with a downloadPath; everything else comes from ResultData.
 */
package app.data;

import java.io.Serializable;
import java.util.List;

public class AppVersionData extends ResultData {
	public ResultTypeAppVersionData result;
	public static class ResultTypeAppVersionData implements Serializable {
		private static final long serialVersionUID = 1L;
		public List<VersionData> Table;
	}
	
	public static class VersionData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String softVersion;
		public String downloadPath;
	}
}
