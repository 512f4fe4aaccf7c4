package util.io;

import errors.ThrowableUtils;

/**
 * Every member is static, and being abstract the class cannot be instantiated directly.
 */
public abstract class ResourceCloser {

    /**
     * 자원을 닫고, 닫는 중에 발생한 예외는 앞서 발생한 예외에 suppressed로 추가한다.
     * @param resource 닫힐 자원 인스턴스 (null이면 아무것도 하지 않는다)
     * @param exception 앞서 발생한 예외, 없으면 null
     * @throws Exception exception이 null일 때 close()에서 발생한 예외
     */
    public static final void closeWithSuppressed(AutoCloseable resource, Throwable exception) throws Exception {
        if (resource != null) {
            if (exception != null) {
                try {
                    resource.close();
                } catch (final Throwable closeException) {
                    ThrowableUtils.addSuppressed(exception, closeException);
                }
            } else {
                resource.close();
            }
        }
    }
}
