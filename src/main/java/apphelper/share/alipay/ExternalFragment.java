/*
 * Fragment whose whole view is one layout from the app's resource table; the inflater does not
 * attach it, because the fragment manager adds it to the container itself.
 */
package apphelper.share.alipay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import applictioncontext.Res;

public class ExternalFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(Res.layout.test_pay_zhifbao, container, false);
	}

}
