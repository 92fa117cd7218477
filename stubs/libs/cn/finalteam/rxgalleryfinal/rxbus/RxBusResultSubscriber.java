// Stand-in for RxGalleryFinal's result subscriber (cn.finalteam.rxgalleryfinal 1.0.x API): receives the picked result in onEvent.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultSubscriber<T> {

    protected abstract void onEvent(T t) throws Exception;

    /**
     * Hands a result to onEvent; a checked failure there is rethrown unchecked.
     */
    public final void onNext(T t) {
        try {
            onEvent(t);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
