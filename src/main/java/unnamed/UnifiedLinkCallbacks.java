package unnamed;

import android.content.Context;

import com.pelveren.android.corebase.unifiedlink.entity.Command;

import java.util.List;

/**
 * The command results shown here arrive as raw Strings, with no type conversion.
 */
public interface UnifiedLinkCallbacks {

    public interface CommandCallback {

        void getVersion();

        void onBluetoothName(String bluetoothName);

        void onCameraName(String cameraName);

        void onFirmwareName(String firmwareName);

        /**
         * timestampValue is a boxed Long and may be null, while currentTimestamp is a plain int.
         */
        void onTimestampValue(Long timestampValue, int currentTimestamp);

        void onKeyMode(String keyMode);

        void onPowerMode(String powerMode);

        void onUsbMode(String usbMode);

        void onNetworkMode(String networkMode);

        void onVideoMode(String videoMode);

        void onJumpMode(String jumpMode);

        void onOsdMode(String osdMode);

        void onXResolution(String xResolution);

        void onYResolution(String yResolution);

        void onFrameRate(String frameRate);

        void onImageSize(String imageSize);

        void onColorMode(String colorMode);

        void onExposure(String exposure);

        void onJpegQuality(String jpegQuality);

        void onLanguage(String language);

        void onZoomLevel(String zoomLevel);

        void onAudioState(String audioState);

        void onNightMode(String nightMode);

        void onWifiState(String wifiState);

        void onIrMode(String irMode);

        void onVolumeLevel(String volumeLevel);

        void onNoiseLevel(String noiseLevel);

        void onLockLevel(String lockLevel);

        void onUpdateState(String updateState);

        void onHeadlight(String headlight);

        void onCaptureMode(String captureMode);

        void onOverlayMode(String overlayMode);

        void onYawMode(String yawMode);

        void onPowerOff();

        void onLoopRecord();

        void onGainMode(String gainMode);

        void onKeyTone(String keyTone);

        void onMicState(String micState);

        void onGpsState(String gpsState);

        void onBitrate(String bitrate);

        void onQualityLevel(String qualityLevel);

        void onOpened();

        void onEncodeMode(String encodeMode);

        void onDateFormat(String dateFormat);

        void onContextReady(Context context);
    }

    public interface CommandListListener {

        /**
         * Delivers the whole command list at once, as a List of Command.
         */
        void onCommandList(List<Command> list);

        void onErrorMessage(String error);

        /**
         * Gives only an int key, not a Command object.
         */
        void onCommandIndex(int key);

        void onInitialized();

        void onTextUpdate(String text);

        void onNotice(String msg);

        /**
         * The storage info comes with an int key, so the receiver can match it to the request.
         */
        void onPayloadResult(StorageSpaceInfo info, int key);
    }

}
