/*
 * Plugs the Arena account into the NPAuthPlugin login flow under the service name "nxarena". login
 * turns the current session into JSON and hands it to the Arena login dialog. The dialog's result
 * passes through an inner listener, which first stores any returned session and then forwards the
 * result unchanged to the caller's listener.
 */
package kr.co.callalin.android.sns.nxarena;

import android.app.Activity;
import android.os.Bundle;

import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.util.NXJsonUtil;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.nxarena.ui.NXPArenaLoginDialog;

/**
 * The Arena account plugin: login shows the Arena login dialog for the current session.
 */
public class NXPArena extends NPAuthPlugin {

    public NXPArena(Activity activity) {
        super(activity.getApplicationContext());
    }

    @Override
    public String getServiceName() {
        return "nxarena";
    }

    /**
     * A result carrying "toysession" makes that the current session, saved, before the listener
     * hears of it.
     */
    @Override
    public void login(Activity activity, final NPAuthListener listener) {
        final NXToySessionManager sessionManager = NXToySessionManager.getInstance();
        // The session reaches the dialog as a JSON snapshot taken at this moment, not as a live
        // object.
        NXPArenaLoginDialog dialog = NXPArenaLoginDialog.newInstance(activity, NXJsonUtil.toJsonString(sessionManager.getSession()));
        dialog.setResultListener(new NPAuthListener() {
            @Override
            public void onResult(int resultCode, String errorText, Bundle data) {
                // A null data bundle counts as no session, so a failure or cancel is forwarded
                // without touching the stored session.
                String session = data == null ? null : data.getString("toysession");
                if (session != null) {
                    sessionManager.setSession(NXJsonUtil.fromObject(session, NXToySession.class));
                    sessionManager.saveSession();
                }
                // The caller may pass a null listener; a returned session is still set and saved.
                if (listener != null) {
                    listener.onResult(resultCode, errorText, data);
                }
            }
        });
        dialog.showDialog(activity, NXPArenaLoginDialog.TAG);
    }
}
