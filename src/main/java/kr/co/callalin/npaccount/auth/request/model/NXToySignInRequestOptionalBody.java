package kr.co.callalin.npaccount.auth.request.model;

import android.app.Activity;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.util.NXStringUtil;

import kr.co.callalin.mdev.android.util.NXPackageUtil;

/**
 * What a sign-in tells the server besides the credentials: the app, its version, the locale, the id
 * as email when it has email form, and the caller's extra data (left out when null).
 */
public class NXToySignInRequestOptionalBody {

    private final String serviceId;
    private final int appVersion;
    private final String locale;
    private final String email;
    private final String extraData;

    public NXToySignInRequestOptionalBody(Activity activity, String id, String extraData) {
        serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
        appVersion = NXPackageUtil.getAppVersionCode(activity);
        locale = NXToyCommonPreferenceController.getInstance().getLocale();
        email = NXStringUtil.isValidEmail(id) ? id : null;
        this.extraData = extraData;
    }
}
