package stubserver;

/**
 * Stand-in for the app's server: one answer of the stand-in (an interCode or a path), see StubServer.register.
 */
public interface Route {

    /**
     * 根据请求算出回复
     */
    Reply answer(Request request);
}
