/*
 * Records at most one heartbeat timestamp per key per calendar day in a private SharedPreferences
 * file, comparing days by formatting both timestamps with one shared date pattern. The constructor
 * opens the prefs that recordHeartBeatIfNewDay reads, so it must run first.
 */
package app.heartbeat;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

// 定义一个HeartBeatStorage类，用于存储心跳信息
public class HeartBeatStorage {
    // 定义一个公共静态常量，表示日期格式
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy z");
    // 定义一个公共静态变量，用于存储HeartBeatStorage实例
    public static HeartBeatStorage instance;

    // 定义一个SharedPreferences变量，用于存储心跳信息
    public final SharedPreferences prefs;

    // 定义一个同步方法，用于记录心跳信息
    public synchronized boolean recordHeartBeatIfNewDay(String key, long heartbeatMillSec) {
        // 如果SharedPreferences中已经存在该key
        if (prefs.contains(key)) {
            // 获取该key对应的心跳时间
            long lastMillis = prefs.getLong(key, -1L);
            // 将心跳时间转换为Date对象
            Date date = new Date(lastMillis);
            // 将传入的心跳时间转换为Date对象
            Date date2 = new Date(heartbeatMillSec);
            // 将日期格式化为字符串
            String format1 = dateFormat.format(date);
            // 将日期格式化为字符串
            String format2 = dateFormat.format(date2);
            // 如果两个日期不相等，则记录新的心跳时间
            if (!format1.equals(format2)) {
                // The day strings differ, e.g. stored 23:00 on one date and new 01:00 on the next,
                // so the new time replaces the old one; apply() writes asynchronously.
                prefs.edit().putLong(key, heartbeatMillSec).apply();
                return true;
            }
            // Same day string: the earlier stored timestamp is kept, so the first heartbeat of
            // each day stays recorded.
            return false;
        }
        // 如果SharedPreferences中不存在该key，则记录新的心跳时间
        prefs.edit().putLong(key, heartbeatMillSec).apply();
        // A missing key counts as a new day, so the first call for any key returns true.
        return true;
    }

    // 定义一个构造方法，用于初始化SharedPreferences
    public HeartBeatStorage(Context context) {
        prefs = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
        context.getSharedPreferences("FirebaseAppHeartBeatStorage", Context.MODE_PRIVATE);
    }
}
