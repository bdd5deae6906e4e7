/*
 * Presenter for a settings menu of a device reached through UnifiedLink's proxy. Almost every
 * method forwards one value to the proxy and lets a SettingCallback report setting_success or
 * setting_fail to the view. The command list travels from observeCommandState through
 * renderCommands to the view's onCommandList. Two fields, wifiSsid and wifiPassphrase, are shared
 * state: several methods write them and the getters read them. Some replies start follow-up
 * requests: getVersion and resetDevice continue to loadWifiPassphrase, and a successful
 * formatMemoryCard continues to loadStorageSpaces. observeCommands and stopObservingCommands are
 * meant to be called as a pair with the same LifecycleOwner.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.unifiedlink.constant.CommandConstant;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.DisposablePresenter;
import com.pelveren.lercenker.common.dialog.DialogManager;
import com.pelveren.lercenker.common.util.RequestObserver;

import java.util.List;

import unnamed.SsidUtils;
import unnamed.StorageSpaceInfo;
import unnamed.UnifiedLinkCallbacks.CommandCallback;
import unnamed.UnifiedLinkCallbacks.CommandListListener;

public class MenuPresenter extends DisposablePresenter<CommandListListener> implements CommandCallback {

    /**
     * Starts empty rather than null, so getWifiSsid returns "" until readPhoneSsid reads a valid
     * SSID or the device confirms a new one in setWiFiSSID.
     */
    String wifiSsid = "";
    /**
     * Stays null until loadWifiPassphrase or setWiFiPassphrase succeeds, so callers of
     * getWifiPassphrase must handle null.
     */
    String wifiPassphrase;

    /**
     * The listener is handed straight to DisposablePresenter, and every view call in this class
     * reads it back through getView().
     */
    public MenuPresenter(CommandListListener view) {
        super(view);
    }

    /**
     * This is the method reference passed in observeCommands. Unlike SettingCallback, it calls
     * getView() without a null check, so it must only run while a view is attached.
     */
    private void renderCommands(List commands) {
        getView().onCommandList(commands);
    }

    @Override
    public void setVolume(String value) {
        // This is the pattern shared by the plain setters: the raw string goes to the proxy
        // unchanged, and bind(getDisposables()) attaches the observer to the presenter's
        // disposables. The two overrides only delegate to super, so the outcome is the base
        // SettingCallback message.
        UnifiedLink.getInstance().proxy().setVolume(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    public void observeCommands(LifecycleOwner owner) {
        // Registering again with a new owner adds another path to renderCommands. Pass this same
        // owner to stopObservingCommands so the registration can be removed.
        UnifiedLink.getInstance().observeCommandState(owner, this::renderCommands);
    }

    @Override
    public void setTimedPhoto(String value) {
        UnifiedLink.getInstance().proxy().setTimedPhoto(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    public void stopObservingCommands(LifecycleOwner owner) {
        // The owner given here must be the one used in observeCommands, or the earlier
        // registration keeps delivering command lists.
        UnifiedLink.getInstance().removeObservers(owner);
    }

    @Override
    public void readPhoneSsid(Context context) {
        // Taking the service from the application context keeps the WifiManager tied to the
        // application rather than to the context the caller passed in.
        WifiManager wm = (WifiManager) (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        String ssid = wm.getConnectionInfo().getSSID();
        // When the SSID is rejected, nothing changes: wifiSsid keeps its previous value and the
        // view gets no callback.
        if (SsidUtils.isValid(ssid)) {
            // strip the surrounding quotes of the SSID
            wifiSsid = ssid.substring(1, ssid.length() - 1);
            // Only this path pushes the SSID to the view. setWiFiSSID updates the field but never
            // calls onWifiSsid.
            getView().onWifiSsid(wifiSsid);
        }
    }

    @Override
    public void setISO(String value) {
        // The presenter does no validation here or in any other setter, so the accepted strings
        // are whatever the proxy and device accept.
        UnifiedLink.getInstance().proxy().setISO(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setParkingTimeLapseRecordingDuration(String value) {
        UnifiedLink.getInstance().proxy().setParkingTimeLapseRecordingDuration(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setPhotoColor(String value) {
        UnifiedLink.getInstance().proxy().setPhotoColor(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setEV(String value) {
        // Each call issues its own request. Two quick changes produce two requests, and each reply
        // shows its own message.
        UnifiedLink.getInstance().proxy().setEV(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setDeviceLanguage(String value) {
        UnifiedLink.getInstance().proxy().setDeviceLanguage(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setParkingGuardParam(String value) {
        UnifiedLink.getInstance().proxy().setParkingGuardParam(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setLDCState(String value) {
        // Here and in the other setters, the flag true is passed to SettingCallback. The format
        // requests pass false. The flag is forwarded to RequestObserver unchanged.
        UnifiedLink.getInstance().proxy().setLDCState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setScreenOffDelay(String value) {
        UnifiedLink.getInstance().proxy().setScreenOffDelay(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setScreenBrightness(String value) {
        UnifiedLink.getInstance().proxy().setScreenBrightness(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setKeyTone(String value) {
        UnifiedLink.getInstance().proxy().setKeyTone(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setSharpness(String value) {
        UnifiedLink.getInstance().proxy().setSharpness(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setArtificialIntelligenceParam(String value) {
        UnifiedLink.getInstance().proxy().setArtificialIntelligenceParam(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setUSBMode(String value) {
        // Same forwarding pattern. A failure only shows setting_fail; nothing is retried or rolled
        // back on the presenter side.
        UnifiedLink.getInstance().proxy().setUSBMode(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setLoopRecordingParam(String value) {
        UnifiedLink.getInstance().proxy().setLoopRecordingParam(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setRecordingAudio(String value) {
        UnifiedLink.getInstance().proxy().setRecordingAudio(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setPowerOff(String value) {
        // This goes through the same generic setting path as the cosmetic settings, so the view
        // only sees the success or failure message.
        UnifiedLink.getInstance().proxy().setPowerOff(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setVideoCodecType(String value) {
        UnifiedLink.getInstance().proxy().setVideoCodecType(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setLightFrequency(String value) {
        UnifiedLink.getInstance().proxy().setLightFrequency(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setMirrorState(String value) {
        UnifiedLink.getInstance().proxy().setMirrorState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean value) {
                super.onSuccess(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setDateAndTime(Long value, int index) {
        // The Long timestamp is passed to the proxy as is. index is used only after a successful
        // reply.
        UnifiedLink.getInstance().proxy().setDateAndTime(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
                // After the device accepts the time, index is turned into a string for
                // resetCommand; for example, index 2 is sent as "2". On failure resetCommand is
                // not called.
                UnifiedLink.getInstance().resetCommand(4011, String.valueOf(index));
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setWiFiSSID(String value) {
        // The value parameter is captured by the callback, so the field is updated with exactly
        // the string that was sent.
        UnifiedLink.getInstance().proxy().setWiFiSSID(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
                // The field changes only after the device confirms. A failed request leaves the
                // SSID from readPhoneSsid or an earlier call in place.
                wifiSsid = value;
            }
        }.bind(getDisposables()));
    }

    /**
     * Both outcomes continue to loadWifiPassphrase, so the passphrase is fetched even when the
     * version request fails. The version string reaches the view through onFirmwareVersion.
     */
    @Override
    public void getVersion() {
        UnifiedLink.getInstance().proxy().getVersion(new RequestObserver<String>(false) {
            @Override
            protected void onFailure(Throwable throwable) {
                // The failure is logged under the same "DashCam" tag that loadStorageSpaces uses,
                // and then the flow carries on as if the version had arrived.
                Logger.t("DashCam").e("getVersion onFail getWiFiPassphrase: %s", throwable.getMessage());
                loadWifiPassphrase();
            }

            @Override
            protected void onSuccess(String value) {
                // The result is given to the view without the null check that SettingCallback
                // performs.
                getView().onFirmwareVersion(value);
                loadWifiPassphrase();
            }
        }.bind(getDisposables()));
    }

    /**
     * A value of "0" formats at once without checking the card. Any other value first queries the
     * external card state and formats only when a card is present. Every failure path dismisses
     * the dialog, and a successful format continues in loadStorageSpaces to refresh the storage
     * figures.
     */
    @Override
    public void formatMemoryCard(String value) {
        // The comparison is against the literal string "0". For example, "0" formats immediately
        // and "1" checks the card first. A null value would throw at equals before any request is
        // made.
        if (value.equals(String.valueOf(0))) {
            // The nested value parameter in onSuccess below shadows the method's value. Inside it,
            // value is the Boolean reply, not the format argument.
            UnifiedLink.getInstance().proxy().formatMemoryCard(value, new SettingCallback<Boolean>(false) {
                @Override
                protected void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    // A failed format dismisses the dialog here. A successful one leaves the
                    // dialog to loadStorageSpaces.
                    DialogManager.getInstance().dismiss();
                }

                @Override
                protected void onSuccess(Boolean value) {
                    super.onSuccess(value);
                    loadStorageSpaces();
                }
            }.bind(getDisposables()));
        } else {
            // The card query passes no argument. Its Integer reply decides whether the format is
            // sent.
            UnifiedLink.getInstance().proxy().getExternalCardState(new SettingCallback<Integer>(false) {
                @Override
                protected void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    // If the card state query fails, the format is never attempted, and the view
                    // sees setting_fail from super before the dialog closes.
                    DialogManager.getInstance().dismiss();
                }

                @Override
                protected void onSuccess(Integer cardState) {
                    // state 1 means no memory card is inserted
                    if (cardState != CommandConstant.ExternalCardStatus.REMOVED) {
                        // This is the same request as the "0" branch, but it only runs once the
                        // card query has ruled out the removed state. It uses the original method
                        // argument value, which is captured from the enclosing scope.
                        UnifiedLink.getInstance().proxy().formatMemoryCard(value, new MenuPresenter.SettingCallback<Boolean>(false) {
                            @Override
                            protected void onFailure(Throwable throwable) {
                                super.onFailure(throwable);
                                DialogManager.getInstance().dismiss();
                            }

                            @Override
                            protected void onSuccess(Boolean result) {
                                super.onSuccess(result);
                                loadStorageSpaces();
                            }
                        }.bind(getDisposables()));
                    } else {
                        // With no card, no format request is sent. The user gets the no-card tip
                        // instead of setting_fail, and the dialog is closed.
                        getView().onMessage(R.string.preview_tip_sdcard_none);
                        DialogManager.getInstance().dismiss();
                    }
                }
            }.bind(getDisposables()));
        }
    }

    @Override
    public void setWiFiPassphrase(String value) {
        // On success the field is overwritten, but onWifiPassphrase is not called. Only
        // loadWifiPassphrase pushes the passphrase to the view.
        UnifiedLink.getInstance().proxy().setWiFiPassphrase(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
                wifiPassphrase = value;
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setContinueShot(String value) {
        // This and the setters that follow keep the default SettingCallback behaviour and change
        // no presenter state.
        UnifiedLink.getInstance().proxy().setContinueShot(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setWhiteBalance(String value) {
        UnifiedLink.getInstance().proxy().setWhiteBalance(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setPIPState(String value) {
        UnifiedLink.getInstance().proxy().setPIPState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setPhotoQuality(String value) {
        UnifiedLink.getInstance().proxy().setPhotoQuality(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void loadStorageSpaces() {
        // The flag is read once, before any request, and captured for the callback. A change while
        // the request is in flight is not seen.
        final boolean hasSpacesFunction = UnifiedLink.getInstance().hasDiskFreeSpacesFunction();
        // The storage queries run one after another. "1" is fetched first and reported with index
        // 1; only after it succeeds is "0" fetched and reported with index 0. The string argument
        // and the index given to onStorageSpace match in each step.
        UnifiedLink.getInstance().proxy().getStorageSpaces("1", new RequestObserver<StorageSpaceInfo>(false) {
            @Override
            protected void onFailure(Throwable throwable) {
                // If the first query fails, the second is skipped, the dialog is closed, and no
                // message is shown because this is a plain RequestObserver.
                DialogManager.getInstance().dismiss();
            }

            @Override
            protected void onSuccess(StorageSpaceInfo value) {
                getView().onStorageSpace(value, 1);
                Logger.t("DashCam").b("hasDiskFreeSpacesFunction: %s", hasSpacesFunction);
                // With the function available, a second request follows. Without it, the dialog is
                // closed right away, since only the "1" figures exist.
                if (hasSpacesFunction) {
                    // This inner request's callbacks contain no dismiss call. Its failure is only
                    // logged, and success adds the second figure to the view.
                    UnifiedLink.getInstance().proxy().getStorageSpaces("0", new RequestObserver<StorageSpaceInfo>(true) {
                        @Override
                        protected void onFailure(Throwable throwable) {
                            Logger.t("DashCam").e("getCardSpaces onFail: %s", throwable.getMessage());
                        }

                        @Override
                        protected void onSuccess(StorageSpaceInfo value) {
                            getView().onStorageSpace(value, 0);
                        }
                    }.bind(getDisposables()));
                } else {
                    DialogManager.getInstance().dismiss();
                }
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setBootSound(String value) {
        // Same generic setter path. value is forwarded unchanged and only the success or failure
        // message reaches the view.
        UnifiedLink.getInstance().proxy().setBootSound(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setDateWaterMarkState(String value) {
        UnifiedLink.getInstance().proxy().setDateWaterMarkState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setGSensorSensitivity(String value) {
        UnifiedLink.getInstance().proxy().setGSensorSensitivity(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setPhotoResolution(String value) {
        // The resolution string goes to the device as is; no other setting in this presenter
        // changes as a result.
        UnifiedLink.getInstance().proxy().setPhotoResolution(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    /**
     * Failure is ignored and wifiPassphrase keeps its previous value. On success the passphrase is
     * stored first and then passed to the view through onWifiPassphrase.
     */
    @Override
    public void loadWifiPassphrase() {
        // getVersion and resetDevice both end here, so one session can issue several passphrase
        // requests; each success overwrites the field.
        UnifiedLink.getInstance().proxy().getWiFiPassphrase(new RequestObserver<String>(true) {
            @Override
            protected void onFailure(Throwable throwable) {

            }

            @Override
            protected void onSuccess(String value) {
                // The field is set before the view callback, so a view that calls
                // getWifiPassphrase from onWifiPassphrase gets the new value.
                wifiPassphrase = value;
                getView().onWifiPassphrase(value);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setParkingTimeLapseRecordingFPS(String value) {
        UnifiedLink.getInstance().proxy().setParkingTimeLapseRecordingFPS(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void resetDevice() {
        // This uses proxy().reset with no argument. Follow-up work happens only on success; a
        // failure shows only setting_fail.
        UnifiedLink.getInstance().proxy().reset(new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
                // Runs before onDeviceReset, but the passphrase reply arrives later, so the view
                // may initialise before wifiPassphrase is refreshed.
                loadWifiPassphrase();
                // The view is told about the reset whether or not the passphrase reply comes back
                // later.
                getView().onDeviceReset();
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setRecordingResolution(String value) {
        // The recording resolution uses the plain setter path, like the rest, with no follow-up
        // refresh of storage or commands.
        UnifiedLink.getInstance().proxy().setRecordingResolution(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setMotionDetectionState(String value) {
        UnifiedLink.getInstance().proxy().setMotionDetectionState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setTVFormat(String value) {
        UnifiedLink.getInstance().proxy().setTVFormat(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setWDRHDRState(String value) {
        UnifiedLink.getInstance().proxy().setWDRHDRState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    @Override
    public void setFlipState(String value) {
        // Same pattern. The presenter keeps no copy of the flip state, so the menu shows it only
        // through the command list that UnifiedLink delivers.
        UnifiedLink.getInstance().proxy().setFlipState(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    public String getWifiPassphrase() {
        // Returns whichever of loadWifiPassphrase or setWiFiPassphrase stored a value last, in the
        // order their replies arrived.
        return wifiPassphrase;
    }

    @Override
    public void setTimeLapseRecordingParam(String value) {
        // This is the last generic setter. Like the others, it only reports the outcome through
        // SettingCallback.
        UnifiedLink.getInstance().proxy().setTimeLapseRecordingParam(value, new SettingCallback<Boolean>(true) {
            @Override
            protected void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }

            @Override
            protected void onSuccess(Boolean v) {
                super.onSuccess(v);
            }
        }.bind(getDisposables()));
    }

    public String getWifiSsid() {
        // Returns the value written last by readPhoneSsid (the unquoted phone SSID) or by
        // setWiFiSSID (the string the device confirmed).
        return wifiSsid;
    }

    /**
     * This is a non-static inner class, so its callbacks call the enclosing presenter's getView().
     * Both outcomes check for null, so a reply that comes when getView() returns null shows no
     * message.
     */
    class SettingCallback<T> extends RequestObserver<T> {

        /**
         * The flag is forwarded to RequestObserver unchanged. This class never reads it itself.
         */
        SettingCallback(boolean tip) {
            super(tip);
        }

        @Override
        protected void onFailure(Throwable throwable) {
            // Subclasses that add steps after super.onFailure still run those steps when the view
            // is null, because only the message is guarded.
            if (getView() != null) {
                getView().onMessage(R.string.setting_fail);
            }
        }

        @Override
        protected void onSuccess(T value) {
            // The message is shown for any successful reply, whatever the Boolean or Integer value
            // is. Callers that need to act on the value must override this method.
            if (getView() != null) {
                getView().onMessage(R.string.setting_success);
            }
        }
    }

}
