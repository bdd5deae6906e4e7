package unnamed;

/**
 * Callback that receives one result; T restricts it to ResultValue subtypes.
 */
@SdkApi
public interface ResultListener<T extends ResultValue> {
  @SdkApi
  void onResult(T result);
}
