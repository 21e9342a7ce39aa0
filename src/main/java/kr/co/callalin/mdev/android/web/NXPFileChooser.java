/*
 * Lets a caller pick an image from the gallery once the storage read permission is settled, and
 * hands the outcome to an NXPFileChooserListener. Each public show overload funnels into the
 * private show. That method runs requestExternalStoragePermission, and its callback either reports
 * null or registers a result callback with NPActivityResultManager and then starts a chooser over
 * an ACTION_PICK image intent. The request code decides what the result becomes.
 * REQUEST_FILECHOOSER passes back the returned data string, while REQUEST_FILECHOOSER_KITKAT runs
 * an UploadFileTask so an UploadFileWorker can turn the picked Uri into a string off the main
 * thread.
 */
package kr.co.callalin.mdev.android.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.callalin.core.log.ToyLog;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.io.File;
import java.lang.ref.WeakReference;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.util.NXFileUtil;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.policy.NXPPolicyManager;
import kr.co.callalin.toy.listener.NPListener;

public class NXPFileChooser {
    /**
     * Each request code is both the key under which the result callback is registered and the
     * switch that picks how the result is turned into a string.
     */
    private static final int REQUEST_FILECHOOSER = 10001;
    private static final int REQUEST_FILECHOOSER_KITKAT = 10002;

    /**
     * Used when the caller passes no worker. It builds a javascript: URL that writes two hidden
     * inputs, one with the file's base64 content and one with its escaped name, into the element
     * whose id is tag, then calls addImage.
     */
    private static class DefaultUploadFileWorker implements UploadFileWorker {

        @Override
        public String doWork(Context context, Uri uri, String tag) {
            String result = null;
            // A null uri, or a tag that NXStringUtil.isNull rejects, leaves result null, and the
            // listener then receives null.
            if (uri != null && !NXStringUtil.isNull(tag)) {
                try {
                    File file = NXFileUtil.uriToFile(context, uri);
                    String base64 = NXFileUtil.fileToString(file);

                    // With tag "photo" and file "a.png" this yields
                    // javascript:$("#photo").html("<input id='image' ... value='<base64>' />
                    // <input id='image-name' ... value='a.png' />");addImage($('#image-name'));
                    // and the tag is inserted exactly as given.
                    result = "javascript:" + "$(\"#" + tag + "\").html(\""
                            + "<input id='image' name='image_base64' type='text' style='display:none !important;' value='" + base64 + "' />"
                            + " <input id='image-name' name='image_name' type='text' style='display:none !important;' value='" + escapeFileName(file.getName()) + "' />"
                            + "\");"
                            + "addImage($('#image-name'));";
                } catch (Exception e) {
                    // Any failure reading or encoding the file is logged and leaves result null
                    // instead of escaping doInBackground.
                    ToyLog.d("failed to build javascript for image upload : " + e.getMessage());
                    e.printStackTrace();
                }
            }

            return result;
        }

        // the file name goes into an HTML attribute inside a javascript string
        private static String escapeFileName(String name) {
            // "&" must be replaced before the entity replacements, or "'" -> "&#39;" would turn
            // into "&amp;#39;". Backslashes are doubled for the JS string, so "a\b'.png" becomes
            // "a\\b&#39;.png".
            return name.replace("\\", "\\\\")
                    .replace("&", "&amp;")
                    .replace("'", "&#39;")
                    .replace("\"", "&quot;")
                    .replace("<", "&lt;")
                    .replace(">", "&gt;");
        }
    }

    /**
     * Runs the worker in doInBackground and delivers its string to the listener in onPostExecute
     * on the main thread. The context is held only through a WeakReference, so the pending task
     * does not by itself keep it reachable.
     */
    private static class UploadFileTask extends AsyncTask<Void, Void, String> {
        private WeakReference<Context> weakContext;
        private Uri uri;
        private String tag;
        private kr.co.callalin.mdev.android.web.NXPFileChooserListener fileChooserListener;
        private UploadFileWorker uploadFileWorker;

        UploadFileTask(Context context, Uri uri, String tag, UploadFileWorker uploadFileWorker, NXPFileChooserListener fileChooserListener) {
            this.weakContext = new WeakReference<Context>(context);
            this.uri = uri;
            this.tag = tag;
            this.fileChooserListener = fileChooserListener;
            this.uploadFileWorker = uploadFileWorker;
            // A null worker falls back to the default builder, so doInBackground never calls
            // through a null worker.
            if (this.uploadFileWorker == null) {
                this.uploadFileWorker = new DefaultUploadFileWorker();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Context context = weakContext.get();
            // If the context has been collected before the task runs, the result is null, and
            // onPostExecute still passes that null to the listener.
            return context == null ? null : uploadFileWorker.doWork(context, uri, tag);
        }

        @Override
        protected void onPostExecute(String result) {
            if (fileChooserListener != null) {
                fileChooserListener.onReceiveResult(result);
            }
        }
    }

    /**
     * Picks an image and passes its data string to the listener.
     * @param activity activity for call {@link Activity#startActivityForResult(Intent, int)}
     * @param fileChooserListener listener for result
     */
    public static void show(Activity activity, final NXPFileChooserListener fileChooserListener) {
        // Uses REQUEST_FILECHOOSER, so the listener gets the picked item's data string rather than
        // any file content.
        show(activity, REQUEST_FILECHOOSER, null, null, fileChooserListener);
    }

    /**
     * Picks an image and passes the javascript built for it to the listener.
     * @param activity activity for call {@link Activity#startActivityForResult(Intent, int)}
     * @param tag Image tag for replacing
     * @param fileChooserListener listener for result
     */
    public static void show(Activity activity, String tag, final NXPFileChooserListener fileChooserListener) {
        show(activity, tag, null, fileChooserListener);
    }

    /**
     * Picks an image and passes the result of the worker to the listener.
     * @param activity activity for call {@link Activity#startActivityForResult(Intent, int)}
     * @param tag Image tag for replacing
     * @param uploadFileWorker own manipulated uri to result
     * @param fileChooserListener listener for result
     */
    public static void show(Activity activity, String tag, final UploadFileWorker uploadFileWorker, final NXPFileChooserListener fileChooserListener) {
        // Uses REQUEST_FILECHOOSER_KITKAT, so the picked Uri goes through the given worker, or
        // through the default builder when uploadFileWorker is null.
        show(activity, REQUEST_FILECHOOSER_KITKAT, tag, uploadFileWorker, fileChooserListener);
    }

    private static void show(final Activity activity, final int fileChooserRequestCode, final String tag, final UploadFileWorker uploadFileWorker,
                             final NXPFileChooserListener fileChooserListener) {
        // The listener below is the only path to startActivityForResult. Each early exit inside it
        // reports null to fileChooserListener.
        requestExternalStoragePermission(activity, new NXRuntimePermissionListener() {
            @Override
            public void onResult(int requestCode, String[] permissions, int[] grantResults) {

                // The callback can arrive after a dialog has been answered, so the activity is
                // checked again here.
                if (activity == null || activity.isFinishing()) {
                    if (fileChooserListener != null) {
                        fileChooserListener.onReceiveResult(null);
                    }

                    return;
                }

                // Null grantResults is what requestExternalStoragePermission passes when the
                // permission is absent from the manifest, or when it only showed the settings
                // alert. No toast is shown here.
                if (grantResults == null) {
                    if (fileChooserListener != null) {
                        fileChooserListener.onReceiveResult(null);
                    }

                    return;
                }

                // A refusal from the actual system request shows the toast before reporting null.
                if (!NXRuntimePermissionManager.isGrantsAllPermission(grantResults)) {
                    showPermissionDenyMsgToast(activity);
                    if (fileChooserListener != null) {
                        fileChooserListener.onReceiveResult(null);
                    }
                    return;
                }

                Intent getContentIntent = new Intent();
                getContentIntent.setAction(Intent.ACTION_PICK);
                getContentIntent.setType("image/*");

                // The callback must be registered before the activity is started, so a result
                // arriving under this request code finds a handler.
                registerActivityResultCallback(activity, fileChooserRequestCode, tag, uploadFileWorker, fileChooserListener);

                Intent chooserIntent = Intent.createChooser(getContentIntent, "Select Image");
                activity.startActivityForResult(chooserIntent, fileChooserRequestCode);
            }
        });
    }

    /**
     * Checks the storage permission, asks for it when needed and reports the outcome to the listener.
     *
     * @param activity
     */
    private static void requestExternalStoragePermission(Activity activity, final NXRuntimePermissionListener permissionListener) {

        // This return does not call permissionListener, so with a null or finishing activity the
        // chooser's listener is never called either.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final NXRuntimePermissionManager permissionManager = NXRuntimePermissionManager.getInstance();
        // A single-entry array; index 0 is the permission checked throughout, and 100002 below is
        // the request code passed to the listener, which show does not inspect.
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!permissionManager.isPermissionFromManifest(activity, permissions[0])) {
            ToyLog.d("Permission is not defined in manifest : " + permissions[0]);
            permissionListener.onResult(100002, permissions, null);
            return;
        }

        // If the permission is already granted, a synthetic one-element PERMISSION_GRANTED result
        // is passed so the callback goes straight to the picker with no dialog.
        if (permissionManager.checkGrantedPermission(activity, permissions[0])) {
            permissionListener.onResult(100002, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
            return;
        }

        // When the manager says no rationale should be shown, an alert is shown whose button opens
        // this app's details screen in system settings.
        if (!permissionManager.shouldShowRequestPermissionRationale(activity, permissions)) {
            final NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());
            final String msg = String.format("[%s] %s",
                    localeManager.getString(R.string.npres_runtime_permission_group_storage)
                    , localeManager.getString(R.string.npres_runtime_permission_message_after_for_cs));
            permissionManager.showPermissionAlert(activity, msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intentAppDetailsSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intentAppDetailsSettings);
                }
            });
            // This runs right after showPermissionAlert returns, not from the click handler, so
            // the chooser listener gets null whether or not the user opens settings.
            permissionListener.onResult(100002, permissions, null);
            return;
        }

        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity);
        String title = localeManager.getString(R.string.npres_runtime_permission_title);
        String msg = localeManager.getString(R.string.npres_storage_permission_alert_message_for_cs);
        String footer = localeManager.getString(R.string.npres_permission_confirm_optional_permission_footer);

        // Otherwise an explanatory confirm dialog comes first. Whatever NXToyResult it returns,
        // the system request is then made, and permissionListener receives the real grant results.
        NXPPolicyManager.getInstance().showPermissionConfirmDialog(activity, title, msg, footer, new NPListener() {
            @Override
            public void onResult(NXToyResult result) {
                permissionManager.requestPermissionsWithoutExplanation(activity, permissions, 100002, permissionListener);
            }
        });
    }

    /**
     * Shows the same "[group] message" text as the settings alert; a null context shows nothing.
     */
    private static void showPermissionDenyMsgToast(Context context) {
        if (context != null) {
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(context.getApplicationContext());
            String msg = String.format("[%s] %s"
                    , localeManager.getString(R.string.npres_runtime_permission_group_storage)
                    , localeManager.getString(R.string.npres_runtime_permission_message_after_for_cs));
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The callback captures context, tag, worker and listener and is keyed by requestCode in
     * NPActivityResultManager.
     */
    private static void registerActivityResultCallback(final Context context, int requestCode, final String tag, final UploadFileWorker uploadFileWorker, final NXPFileChooserListener fileChooserListener) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(requestCode, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // With a null listener nothing happens at all, not even the background task.
                if (fileChooserListener != null) {
                    // Any result code other than RESULT_OK, such as a cancelled pick, reports
                    // null.
                    if (resultCode != Activity.RESULT_OK) {
                        fileChooserListener.onReceiveResult(null);
                    } else if (requestCode == REQUEST_FILECHOOSER) {
                        fileChooserListener.onReceiveResult(data.getDataString());
                    } else if (requestCode == REQUEST_FILECHOOSER_KITKAT) {
                        // The file is read off the main thread, so the listener is called later
                        // from UploadFileTask.onPostExecute, not from within this callback.
                        UploadFileTask task = new UploadFileTask(context, data.getData(), tag, uploadFileWorker, fileChooserListener);
                        task.execute();
                    } else {
                        // A code that show never passes, reported as null.
                        fileChooserListener.onReceiveResult(null);
                    }
                }
            }
        });
    }

    /**
     * doWork runs on the AsyncTask background thread, and whatever it returns, null included,
     * reaches the listener unchanged.
     */
    public interface UploadFileWorker {
        String doWork(Context context, Uri uri, String tag);
    }
}
