/*
 * Declares two callback interfaces and no behaviour. CommandCallback carries requests that change
 * or read device settings. CommandListListener delivers command lists, the firmware version,
 * messages, a reset notice, Wi-Fi credentials and storage information. Every method returns void,
 * so nothing comes back to the caller directly.
 */
package unnamed;

import android.content.Context;

import com.pelveren.android.corebase.unifiedlink.entity.Command;

import java.util.List;

public interface UnifiedLinkCallbacks {

    /**
     * Most methods take one String whose accepted format is not fixed here. The exceptions are
     * setDateAndTime, readPhoneSsid, and the no-argument getVersion, resetDevice,
     * loadStorageSpaces and loadWifiPassphrase.
     */
    public interface CommandCallback {

        void getVersion();

        void setVolume(String value);

        void setTimedPhoto(String value);

        void setISO(String value);

        /**
         * timestampValue is a boxed Long and may be null, while index is a plain int.
         */
        void setDateAndTime(Long timestampValue, int index);

        void setPhotoColor(String value);

        void setLDCState(String value);

        void setScreenOffDelay(String value);

        void setDeviceLanguage(String value);

        void setScreenBrightness(String value);

        void setWhiteBalance(String value);

        void setParkingGuardParam(String value);

        void setKeyTone(String value);

        void setSharpness(String value);

        void setMirrorState(String value);

        void setWiFiPassphrase(String passphrase);

        void setRecordingAudio(String value);

        void setVideoCodecType(String value);

        void setPIPState(String value);

        void setEV(String value);

        void setTimeLapseRecordingParam(String value);

        void setArtificialIntelligenceParam(String value);

        void setGSensorSensitivity(String value);

        void setWDRHDRState(String value);

        void setContinueShot(String value);

        void setTVFormat(String value);

        void setPhotoResolution(String value);

        void setBootSound(String value);

        void setMotionDetectionState(String value);

        void formatMemoryCard(String value);

        void setLoopRecordingParam(String value);

        void setParkingTimeLapseRecordingFPS(String value);

        void setFlipState(String value);

        void resetDevice();

        void loadStorageSpaces();

        void setWiFiSSID(String ssid);

        void setPhotoQuality(String value);

        void setDateWaterMarkState(String value);

        void setParkingTimeLapseRecordingDuration(String value);

        void setUSBMode(String value);

        void setRecordingResolution(String value);

        void loadWifiPassphrase();

        void setLightFrequency(String value);

        void setPowerOff(String value);

        /**
         * This is the only method in the interface that takes an Android Context.
         */
        void readPhoneSsid(Context context);
    }

    /**
     * Each method delivers one kind of result; nothing here fixes which thread the calls arrive
     * on.
     */
    public interface CommandListListener {

        /**
         * Receives whole Command objects, the same type whose options CommandOptionLocalizer
         * rewrites.
         */
        void onCommandList(List<Command> list);

        void onFirmwareVersion(String version);

        /**
         * Gives only a string resource id, not the text.
         */
        void onMessage(int messageRes);

        void onDeviceReset();

        void onWifiSsid(String ssid);

        void onWifiPassphrase(String passphrase);

        /**
         * The storage info comes with its slot, so the receiver can match it to the request.
         */
        void onStorageSpace(StorageSpaceInfo info, int slot);
    }

}
