package ui.transition;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Property;

// 定义一个名为PathAnimator的公共类
public class PathAnimator {
    // 定义一个名为animatePath的公共静态方法，接收三个参数：T stringProperty，Property<T, PointF> property和Path path
    public static <T> ObjectAnimator animatePath(T stringProperty, Property<T, PointF> property, Path path) {
        // 返回一个ObjectAnimator对象，该对象使用ofObject方法创建，接收四个参数：stringProperty，property，null和path
        return ObjectAnimator.ofObject(stringProperty, property, null, path);
    }

}
