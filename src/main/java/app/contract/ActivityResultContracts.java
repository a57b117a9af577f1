package app.contract;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ActivityResultContracts {

    /**
     *  请求打开一个Activity, 等待结果
     */
    public static final class StartActivityForResult extends ActivityResultContract<Intent, ActivityResult> {

        public Intent createIntent(@NonNull Context context, @NonNull Intent input) {
            return input;
        }

        @SuppressLint("SyntheticAccessor")
        @Override
        public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
            return toActivityResult(resultCode, intent);
        }

        @SuppressWarnings("SyntheticAccessor")
        public ActivityResult toActivityResult(int resultCode, @Nullable Intent intent) {
            return new ActivityResult(resultCode, intent);
        }
    }

    /**
     * Request permissions in an activity.
     *
     * Returns a map of the permission name in the key and whether it has been granted in the value
     */
    public static final class RequestMultiplePermissions extends
            ActivityResultContract<String[], Map<String, Boolean>> {
        /**
         * Create an intent for the activity that can request multiple permissions.
         *
         * @param context the context to use to create the intent
         * @param input   the permissions to request access to
         * @return the intent to be used to call the permission request contract.
         */
        @NonNull
        @SuppressWarnings("SyntheticAccessor")
        @Override
        public Intent createIntent(@NonNull Context context, @NonNull String[] input) {
            return buildRequestIntent(input);
        }

        /**
         * Return a mapping of the requested permissions to their status that was delivered by the
         * result of the contract.
         *
         * @param resultCode the result code from the {@link ActivityResult} delivered by the result
         *                   of your contract
         * @param intent     the intent delivered by the result of your contract
         * @return the mapping of permissions to whether or not they were granted.
         */
        @NonNull
        @Override
        public Map<String, Boolean> parseResult(int resultCode, @Nullable Intent intent) {
            return parsePermissionResult(resultCode, intent);
        }

        /**
         * Return a map of requested permissions and whether their status is granted if all the
         * requested permissions have have been granted. If at least one permission has not been
         * granted, this method will return {@code null}.
         *
         * @param input the permissions to request access to
         */
        @Nullable
        @Override
        public SynchronousResult<Map<String, Boolean>> getSynchronousResult(
                @NonNull Context context,
                @NonNull String[] input) {
            return checkPermissions(context, input);
        }

        @Nullable
        @SuppressWarnings("SyntheticAccessor")
        SynchronousResult<Map<String, Boolean>> checkPermissions(
                @NonNull Context context,
                @NonNull @Size(min = 1) String[] input) {
            if (input == null || input.length == 0) {
                return new SynchronousResult<>(Collections.emptyMap());
            }
            Map<String, Boolean> results = new androidx.collection.ArrayMap<>();
            boolean hasAllPermissionsGranted = true;
            for (String permission : input) {
                boolean granted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
                results.put(permission, granted);
                if (!granted) {
                    hasAllPermissionsGranted = false;
                }
            }
            if (hasAllPermissionsGranted) {
                return new SynchronousResult<>(results);
            }
            return null;
        }

        @NonNull
        @SuppressWarnings({"ConstantConditions", "StringSplitter"})
        @SuppressLint("SyntheticAccessor")
        Map<String, Boolean> parsePermissionResult(int resultCode, @Nullable Intent intent) {
            if (resultCode != Activity.RESULT_OK) {
                return Collections.emptyMap();
            }
            if (intent == null) {
                return Collections.emptyMap();
            }
            String[] permissions =
                    intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
            int[] grantResults =
                    intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
            if (grantResults == null || permissions == null) {
                return Collections.emptyMap();
            }
            Map<String, Boolean> result = new HashMap<>();
            for (int i = 0, size = permissions.length; i < size; i++) {
                result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
            return result;
        }

        @NonNull
        @SuppressWarnings("SyntheticAccessor")
        static Intent buildRequestIntent(@NonNull String[] input) {
            return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
        }
    }
}
