package util.hash;

/**
 * 哈希合并器
 * 用于将para和arg值进行合并，生成新的哈希值
 *
 */
public final class HashCombiner {
    
    /**
     * 将para进行构建哈希值并合并arg
     * 该方法接受一个字符串参数和两个整数参数，然后返回一个整数结果。
     * 它的作用是将para进行构建哈希值并合并arg，并返回合并后的结果。
     * @param para 要进行构建哈希值的字符串参数
     * @param arg 要进行合并的整数参数
     * @param mu 结果的乘数
     * @return 合并后的结果
     */
    public static int combineHash(String para, int arg, int mu) {
        // 构建哈希值
        int hash = para.hashCode();
        // The sum wraps on int overflow before the multiply; para "a" (hash 97), arg 3, mu 2 gives
        // 200. A null para throws.
        return (hash + arg) *mu;
    }
}
