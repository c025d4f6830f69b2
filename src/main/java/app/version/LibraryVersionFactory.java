package app.version;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.AutoValue_LibraryVersion;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import app.dispatch.BillingListenerHolder;

// 定义一个名为LibraryVersionFactory的类，实现ComponentFactory接口
public final class LibraryVersionFactory implements ComponentFactory {
    // 定义一个String类型的变量libraryName
    public final String libraryName;
    // 定义一个LibraryVersionComponent.VersionExtractor<Context>类型的变量versionExtractor
    public final LibraryVersionComponent.VersionExtractor<Context> versionExtractor;

    // 构造函数，接收一个String类型的库名和一个VersionExtractor<Context>类型的版本提取器
    public LibraryVersionFactory(
            String libraryName, LibraryVersionComponent.VersionExtractor<Context> versionExtractor) {
        this.libraryName = libraryName;
        this.versionExtractor = versionExtractor;
    }

    // 重写ComponentFactory接口的create方法，根据提取器的种类取得版本字符串，返回一个AutoValue_LibraryVersion对象
    @Override
    public final Object create(ComponentContainer container) {
        // Pairs libraryName with a string chosen by the extractor's kind. Each branch falls back
        // to an empty string when its source is unavailable.
        String name = libraryName;
        LibraryVersionComponent.VersionExtractor<Context> extractor = this.versionExtractor;
        // 从容器中获取Context类型的对象
        Context context = container.get(Context.class);
        String version;
        // The extractor must be a BillingListenerHolder; any other implementation throws
        // ClassCastException here.
        switch (((BillingListenerHolder) extractor).kind) {
            case 10: {
                // 目标SDK版本
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    version = String.valueOf(applicationInfo.targetSdkVersion);
                    break;
                }
                version = "";
                break;
            }
            case 11: {
                // 最低SDK版本
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // ApplicationInfo.minSdkVersion only exists from API 24, so older devices get an
                // empty string.
                if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
                    version = String.valueOf(applicationInfo.minSdkVersion);
                    break;
                }
                version = "";
                break;
            }
            case 12: {
                // 设备类型
                int sdk = Build.VERSION.SDK_INT;
                // The checks run in order and the first match wins, so a device with both
                // television and watch features reports "tv".
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    version = "tv";
                    break;
                }
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    version = "watch";
                    break;
                }
                // The automotive feature name is defined from API 23 and the embedded one from API
                // 26. Below those levels the checks are skipped.
                if (sdk >= 23 && context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    version = "auto";
                    break;
                }
                if (sdk >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    version = "embedded";
                    break;
                }
                version = "";
                break;
            }
            // Every kind other than 10, 11 and 12 reports the installer package, passed through
            // FirebaseCommonRegistrar.a. A null installer yields an empty string.
            default: {
                // 安装来源
                String installerPackageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                if (installerPackageName != null) {
                    version = FirebaseCommonRegistrar.a(installerPackageName);
                    break;
                }
                version = "";
                break;
            }
        }
        return new AutoValue_LibraryVersion(name, version);
    }
}
