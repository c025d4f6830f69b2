package util.time;

import java.util.concurrent.TimeUnit;

/**
 * 时间常量类
 * 定义时间相关的常量
 *
 * 
 */
public final class TimeConstants {
    
    // 3分钟（毫秒）
    public static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(3);
}
