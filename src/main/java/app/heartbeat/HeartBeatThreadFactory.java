package app.heartbeat;

import java.util.concurrent.ThreadFactory;

// 定义一个线程工厂类，用于创建心跳线程
public final class HeartBeatThreadFactory implements ThreadFactory {
    // 单例实例
    public static final HeartBeatThreadFactory INSTANCE = new HeartBeatThreadFactory();

    // 创建新的线程对象
    @Override
    public final Thread newThread(Runnable runnable) {
        // 创建一个新的线程对象，并设置线程名称为"heartbeat-information-executor"
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
