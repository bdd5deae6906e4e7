package unnamed;

/**
 * Contract of the screens that need no presenter logic of their own (DefaultPresenter).
 */
public interface DeviceFileContract {
    interface DeviceFileView {
    }

    interface Presenter {
    }
}
