/*
 * Declares asynchronous lookups of the installation id and an installation token result, each
 * returned as a Task completing later.
 */
package installations.id;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface InstallationsApi {

    @NonNull
    Task<InstallationTokenResult> getToken(boolean v);

    @NonNull
    Task<String> getId();

}
