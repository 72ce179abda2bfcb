package nz.co.welrivan.api.model;

/**
 * Wrapper of every api response; the payload is under "data".
 */
public class Envelope<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
