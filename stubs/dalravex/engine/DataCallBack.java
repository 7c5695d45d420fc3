// Stand-in for the OCR vendor's ID-card callback interface (the vendor SDK is not served): the
// outcome of a capture, and a camera that cannot be opened.
package dalravex.engine;

public interface DataCallBack {

    void onCardDetected(boolean success);

    void onCameraDenied();
}
