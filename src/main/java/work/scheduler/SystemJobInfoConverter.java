/*
 * Builds, once per instance, a ComponentName naming WorkManager's SystemJobService in the app's
 * package, and keeps a prefixed log tag.
 */
package work.scheduler;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

/**
 * 系统作业信息转换器
 * 持有指向SystemJobService的ComponentName
 */
public class SystemJobInfoConverter {

    public static final String TAG = Logger.tagWithPrefix("SystemJobInfoConverter");

    public final ComponentName serviceComponent;

    public SystemJobInfoConverter(Context context) {
        // The application context supplies the package for the ComponentName.
        Context applicationContext = context.getApplicationContext();
        serviceComponent = new ComponentName(applicationContext, SystemJobService.class);
    }

}
