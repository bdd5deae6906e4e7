package unnamed;

@SdkApi
public interface Releasable {

  /**
   * Releases whatever the implementation holds.
   */
  @SdkApi
  void release();
}
