// Stand-in for the QQ Connect SDK's AuthActivity: the sign-in screen Tencent.login starts for a
// result. No QQ client is reachable: it closes at once with the answer that QQ is not available,
// which the app reads in onActivityResult through Tencent.handleResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(Tencent.KEY_ERROR_CODE, Tencent.ERROR_QQ_NOT_AVAILABLE));
        finish();
    }
}
