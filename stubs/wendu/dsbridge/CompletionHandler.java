package wendu.dsbridge;

/**
 * Stand-in for DSBridge's answer to a call: the end value, or progress on the way.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
