/*
 * Connects to a camera over HTTP and exposes its settings through one process-wide instance.
 * connect first tries a handshake chain that checks a device-signed random string and then loads
 * the command list, status list and options into commandMap. If any step of that chain fails, it
 * switches to a second verification request. The step that succeeds calls setupProtocol, which
 * wraps the matching protocol class in a dynamic proxy, binds DeviceNotificationService and
 * creates the LiveData. After that, commands run through proxy() and complete through
 * CommandObserver, which updates commandMap and posts the changed commands; disconnect undoes this
 * state.
 */
package com.pelveren.android.corebase.unifiedlink.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Response;
import com.pelveren.android.base.net.XHttp;
import com.pelveren.android.corebase.unifiedlink.api.AbstractProtocol;
import com.pelveren.android.corebase.unifiedlink.api.HiNetCommandApi;
import com.pelveren.android.corebase.unifiedlink.api.IProtocol;
import com.pelveren.android.corebase.unifiedlink.api.NovaCameraApi;
import com.pelveren.android.corebase.unifiedlink.constant.Code;
import com.pelveren.android.corebase.unifiedlink.entity.Command;
import com.pelveren.android.corebase.unifiedlink.entity.Option;
import com.pelveren.android.corebase.unifiedlink.entity.hisnet.HiStatus;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaStatus;
import com.pelveren.android.corebase.unifiedlink.exception.UnifiedLinkException;
import com.pelveren.android.corebase.unifiedlink.service.DeviceNotificationService;
import com.pelveren.android.corebase.unifiedlink.util.CommandMapper;
import com.pelveren.android.corebase.unifiedlink.util.Tag;
import com.pelveren.crypt.CryptUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CameraUrls;
import unnamed.CommandOptionLocalizer;
import unnamed.CommandRelation;
import unnamed.CommandRelationStatus;
import unnamed.DeviceIdProvider;
import unnamed.HisnetUrls;
import unnamed.NovaResponseParser;
import unnamed.ResponseChecker;
import unnamed.ResponseParser;

/**
 * Singleton, so commandMap, the proxy, the LiveData and the service binding are shared by every
 * caller in the process.
 */
public class UnifiedLink {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile UnifiedLink instance;
    // 代理实例对象
    private IProtocol                        protocolProxy   = null;
    // 相机指令状态
    private MutableLiveData<List<Command>>   commandsLiveData = null;
    // 通知服务引用
    private DeviceNotificationService.ServiceBinder notificationService = null;
    // 请求客户端
    private XHttp                            httpClient;
    /**
     * Keyed by the decimal command id as a string, for example "4014". It is a concurrent map
     * because the connect chain, CommandObserver callbacks and public readers all touch it.
     */
    private Map<String, Command>             commandMap;
    // 协议类型
    private int                              currentProtocol = Protocol.UNDEFINED;
    // 是否绑定标记
    private boolean                          serviceBound    = false;

    // 服务连接定义
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The worker starts with protocolType(). setupProtocol sets that value before it
            // binds, so the worker gets the protocol that just connected.
            notificationService = (DeviceNotificationService.ServiceBinder) service;
            notificationService.startWorker(protocolType());
            Logger.t(Tag.BASE).k("Device notification service start");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes resetNotificationService and setNotificationServiceStatus
            // do nothing until the service connects again.
            notificationService = null;
        }
    };

    static {
        // Loads the native library behind the n_ methods; it runs once when the class loads,
        // before any native call.
        System.loadLibrary("link_guard");
    }

    private UnifiedLink() {
        // Shared client for every request after the first handshake step and for the protocol
        // proxy: at most 3 concurrent requests, connect timeout 10.
        httpClient = new XHttp.Builder().maxRequests(3).connectTimeout(10L).build();
        commandMap = new ConcurrentHashMap<>();

        // Installs the logging handler only when none is set, so an application-wide RxJava
        // handler is never replaced.
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(UnifiedLink::logRxError);
        }
        n_gc();
    }

    public static UnifiedLink getInstance() {
        // Second null check inside the lock stops two threads that both saw null from each
        // building an instance.
        if (null == instance) {
            synchronized (UnifiedLink.class) {
                if (null == instance)
                    instance = new UnifiedLink();
            }
        }
        // n_gc runs on every getInstance call, not only on first creation.
        n_gc();
        return instance;
    }


    private static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }
        return context.getPackageName();
    }

    /**
     * Returns the uppercase hex SHA-256 of the app's first signing certificate. It returns null
     * for a null context or when any step throws, and only logs the exception.
     */
    private static String getSignature(Context context) {
        if (context == null) {
            return null;
        } else {
            PackageManager pm = context.getPackageManager();
            String ret = null;
            try {
                // Only signatures[0] is hashed; any further signing certificates are ignored.
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                byte[] certificateBytes = pi.signatures[0].toByteArray();
                MessageDigest md = MessageDigest.getInstance("SHA256");
                byte[] digest = md.digest(certificateBytes);
                ret = toHex(digest);
            } catch (Exception e) {
                Log.e("CryptUtil", "catch an exception while get signature: " + e);
            }
            return ret;
        }
    }

    /**
     * Runs the first handshake as four chained requests. The per-call maps carry partial results
     * from one stage to the next, and any stage that throws ends the chain with that error.
     */
    private Observable<Boolean> fetchCommands(Context context, String prefix) {
        // The challenge sent to the device is the random prefix plus "a"; handleCheckResponse
        // verifies the reply against this same id.
        String id = prefix + "a";
        Map<String, Command> pendingCommands = new HashMap<>();
        Map<String, String> pendingOptions = new HashMap<>();

        // Only the first request uses this local client with connect timeout 3; later stages use
        // the shared field client.
        XHttp httpClient = new XHttp.Builder().maxRequests(3).connectTimeout(3L)
                .build();
        // onTerminateDetach after each stage drops upstream and downstream references once the
        // chain ends, so the lambdas and the context are not kept alive.
        return httpClient.get(CameraUrls.cmd9999Url(id)).toObservable().onTerminateDetach()
                .flatMap(r -> handleCheckResponse(id, r)).onTerminateDetach()
                .flatMap(r -> handleCommandsResponse(pendingCommands, r)).onTerminateDetach()
                .flatMap(r -> handleOptionsResponse(pendingOptions, pendingCommands, r)) // 获取指令状态响应
                .onTerminateDetach()
                .map(r -> handleCommandResult(pendingOptions, context, r));
    }

    /**
     * Sets up the native side and CryptUtil with the context. connect depends on CryptUtil.random
     * and CryptUtil.check, so call this first.
     */
    public static void init(Context context) {
        n_init(context);
        CryptUtil.init(context);
    }

    /**
     * Fallback handshake: a set request with "1" and the device id, then a value request carrying
     * the prefix, whose reply must match the prefix.
     */
    private Observable<Boolean> requestVerify(Context context, String prefix, String deviceId) {
        XHttp httpClient = new XHttp.Builder().maxRequests(3).connectTimeout(3L)
                .build();
        return httpClient.get(HisnetUrls.buildSetValueIpUrl("1", deviceId)).toObservable()
                .flatMap(r -> handleVerifyResponse(prefix, r))
                .onTerminateDetach()
                .map(r -> handleVerifyResult(prefix, context, r));
    }

    /**
     * The error that ended the first chain is ignored. Every failure, including a failed check,
     * leads to this one fallback attempt.
     */
    private ObservableSource<Boolean> retryVerify(Context context, String prefix, String deviceId, Throwable error) throws Exception {
        return requestVerify(context, prefix, deviceId);
    }

    /**
     * preProcess is called with needValue true, so status and body checks are left to
     * ResponseParser and ResponseChecker rather than the HTTP code.
     */
    private ObservableSource<Response> handleVerifyResponse(String prefix, Response networkResponse) throws Exception {
        String response = preProcess(networkResponse, true);
        HiStatus hiStatus = ResponseParser.parseStatus(response);
        ResponseChecker.check(hiStatus);
        return httpClient.get(HisnetUrls.buildValueUrl(prefix)).toObservable();
    }

    // 校验设备返回的随机串，通过后请求指令列表
    private ObservableSource<Response> handleCheckResponse(String id, Response networkResponse) throws Exception {
        String response = preProcess(networkResponse, true);
        NovaStatus novaStatus = NovaResponseParser.parseStatus(response);
        ResponseChecker.check(novaStatus);
        ResponseChecker.checkStatus(novaStatus);
        // The device must return a string that CryptUtil accepts for this id; otherwise
        // CHECK_ERROR aborts the chain and subscribeConnect falls back.
        if (!CryptUtil.check(id, novaStatus.getString()))
            throw new UnifiedLinkException(Code.Status.CHECK_ERROR);
        return httpClient.get(CameraUrls.cmd3031Url()).toObservable();
    }

    /**
     * needValue false here, so a non-200 code or an empty body throws before parsing.
     */
    private ObservableSource<Response> handleCommandsResponse(Map<String, Command> pendingCommands,
                                                    Response networkResponse) throws Exception {
        String response = preProcess(networkResponse, false);
        Map<String, Command> result = NovaResponseParser.parseCommands(response);
        ResponseChecker.check(result);
        // Parsed commands are held here rather than in commandMap until the status list arrives.
        pendingCommands.putAll(result);
        return httpClient.get(CameraUrls.cmd3014Url()).toObservable();
    }

    private ObservableSource<Response> handleOptionsResponse(Map<String, String> pendingOptions, Map<String, Command> pendingCommands, Response networkResponse) throws Exception {
        String response = preProcess(networkResponse, false);
        List<NovaStatus> statusList = NovaResponseParser.parseStatusList(response);
        ResponseChecker.check(statusList);

        // commandMap is prepared by CommandMapper before status is applied, so a new connect
        // rebuilds it from the device's replies.
        CommandMapper.initCommands(commandMap);
        CommandMapper.applyStatusList(commandMap, pendingCommands, pendingOptions, statusList);
        // Cleared once applied, since the last stage reads only pendingOptions.
        pendingCommands.clear();

        // 应用指令选项
        return httpClient.get(CameraUrls.cmd3030Url()).toObservable();
    }

    /**
     * Last fallback step: the value returned by the device must match the prefix before the HISNET
     * protocol is installed.
     */
    private Boolean handleVerifyResult(String prefix,
                                       Context context,
                                       Response networkResponse) throws Exception {
        String response = preProcess(networkResponse, true);
        HiStatus hiStatus = ResponseParser.parseStatus(response);
        ResponseChecker.check(hiStatus);
        String random = hiStatus.getValue();
        if (!CryptUtil.check(prefix, random))
            throw new UnifiedLinkException(Code.Status.CHECK_ERROR);
        setupProtocol(context, Protocol.HISNET);
        return true;
    }

    /**
     * The order is fixed: options from the final reply, then command relations, then localized
     * labels, and only then setupProtocol, so the proxy and service start with a complete map.
     */
    private Boolean handleCommandResult(Map<String, String> pendingOptions, Context context, Response networkResponse) throws Exception {
        CommandMapper.applyResponse(commandMap, pendingOptions, networkResponse);
        CommandMapper.applyRelations(commandMap);
        CommandOptionLocalizer.localizeOptions(context, commandMap);
        Logger.t(Tag.PROTOCOL).b("Command: %s", commandMap.toString());
        setupProtocol(context, Protocol.NOVATEK);
        return true;
    }

    /**
     * Writes two uppercase hex characters per byte, high nibble first.
     */
    private static String toHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        int v, j = 0;
        for (byte aByte: bytes) {
            // Masking with 0xFF makes negative bytes positive. For example, byte -93 becomes 163;
            // 163 >> 4 is 10, giving 'A', and 163 & 0x0F is 3, giving '3', so the output is "A3".
            v = aByte & 0xFF;

            int level = v >> 4;
            level &= 0x0F;
            hexChars[j++] = hexArray[level];

            level = v;
            level &= 0x0F;
            hexChars[j++] = hexArray[level];

        }
        return new String(hexChars);
    }

    /**
     * Runs as part of the connect chain, before its result reaches the caller's observer. Each
     * successful connect replaces the proxy, binds the service again and replaces the LiveData.
     */
    private void setupProtocol(Context context, @Protocol int protocol) {
        // Set first, so the service connection callback reads the new type.
        currentProtocol = protocol;
        AbstractProtocol protocolImpl = null;
        switch (protocol) {
            case Protocol.NOVATEK:
                protocolImpl = new NovaCameraApi();
                break;
            case Protocol.HISNET:
                protocolImpl = new HiNetCommandApi();
                break;
            default:
                break;
        }
        ProxyHandler handler = new ProxyHandler(protocolImpl);
        // Proxy on IProtocol whose handler forwards every call to the real implementation,
        // wrapping any DisposableObserver argument on the way.
        protocolProxy = (IProtocol) Proxy.newProxyInstance(protocolImpl.getClass().getClassLoader(),
                new Class[]{IProtocol.class}, handler);
        // Also goes through ProxyHandler, so the implementation sends its requests with the shared
        // client.
        protocolProxy.setupNetClient(httpClient);

        Intent service = new Intent(context, DeviceNotificationService.class);
        service.putExtra("protocol_type", protocol);
        // BIND_AUTO_CREATE creates the service if needed. The application context keeps the
        // binding independent of the caller's lifecycle, and disconnect uses the same context to
        // unbind.
        serviceBound = context.getApplicationContext().bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        // A fresh LiveData on each connect: observers added before this drop no longer receive
        // updates, so observeCommandState must be called after the connect succeeds.
        commandsLiveData = new MutableLiveData<>();
    }

    /**
     * Network work is subscribed on the io scheduler and results are delivered on the main thread;
     * the observer receives true from whichever handshake succeeded, or the fallback's error.
     */
    private void subscribeConnect(Context context, String prefix, String deviceId,
                                  DisposableObserver<Boolean> observer) {
        fetchCommands(context, prefix)
                .onErrorResumeNext((Throwable e) -> retryVerify(context, prefix, deviceId, e))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Global RxJava error sink: errors RxJava cannot deliver to any observer are logged rather
     * than rethrown.
     */
    private static void logRxError(@NonNull Throwable throwable) throws Exception {
        Logger.t(Tag.BASE).l(throwable, "RxErrorHandler catch an exception");
    }

    private native static void n_gc();

    private native static void n_init(Context context);

    private native static String n_version();

    // 判断是否可以使用该指令
    private static boolean isAllowed(int commandId, String packageName) {
        return true;
    }

    /**
     * Source-only int enum for the active protocol; UNDEFINED means not connected or disconnected.
     */
    @IntDef({
            Protocol.NOVATEK,
            Protocol.HISNET,
            Protocol.UNDEFINED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Protocol {
        int UNDEFINED = -1;
        int NOVATEK   = 0;
        int HISNET    = 1;
    }

    public interface Action {
        String DEVICE_NOTIFICATION = "unifiedlink_action_device_notification";
    }

    public interface Extra {
        String NOTIFICATION_COMMAND = "unifiedlink_extra_notification_code";
    }

    /**
     * Forwards proxy calls to one protocol instance and wraps each call's observer so command
     * results also update local state.
     */
    public class ProxyHandler implements InvocationHandler {
        private IProtocol protocol = null;

        public ProxyHandler(IProtocol protocol) {
            this.protocol = protocol;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // 将最后一个 DisposableObserver 参数包装为 CommandObserver
            int index = -1;
            Class<?>[] paramTypes = method.getParameterTypes();
            // Scans from the last parameter and matches the declared type DisposableObserver
            // exactly; a parameter declared as a subclass is not wrapped.
            for (int i = paramTypes.length - 1; i >= 0; i--) {
                if (paramTypes[i] == DisposableObserver.class) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                // The copy keeps the call's arguments with the observer slot set to null. For
                // example, setVolume(value, observer) gives {value, null}, which applyCommand
                // reads as args[0] and args.length == 2.
                Object[] arguments = Arrays.copyOf(args, args.length);
                arguments[index] = null;
                // The caller's own observer, which may be null, becomes the wrapper's downstream.
                args[index] = new CommandObserver<>((DisposableObserver) args[index], method.getName(), arguments);
            }
            // The real implementation receives the wrapper in place of the original observer; its
            // return value passes through unchanged.
            return method.invoke(protocol, args);
        }
    }

    public static String version() {
        return n_version();
    }

    /**
     * 判断是否支持拍照模式
     *
     * @return true/false
     */
    public boolean hasPhotoModeFunction() {
        if (commandMap == null) {
            return false;
        }
        // Photo mode counts as supported when command 2000 exists at all, whatever its active
        // option.
        return commandMap.get(String.valueOf(2000)) != null;
    }

    /**
     * 判断是否支持联机跟踪
     *
     * @return true/false
     */
    public boolean hasOnlineTrackFunction() {
        // Support is read from the active option of command 4012, as checkSpecialFunction does.
        return checkSpecialFunction(4012);
    }

    /**
     * 判断是否支持热插拨
     *
     * @return true/false
     */
    public boolean hasDiskChangeFunction() {
        return checkSpecialFunction(4013);
    }

    /**
     * 判断是否支持双卡
     *
     * @return true/false
     */
    public boolean hasDualMemoryFunction() {
        if (commandMap == null) {
            return false;
        }
        Command command = commandMap.get(String.valueOf(4014));
        if (command == null) {
            return false;
        }
        int activeOption = command.getActive();
        Option option = command.getOptions().get(activeOption);
        String display = option.getDisplay();
        // True for any active display other than "off" in any case, so a card in the "copying"
        // state also counts as dual memory.
        return !display.toLowerCase().equals("off");
    }

    /**
     *  判断双卡是否有卡在拷贝的状态
     *
     *  @return boolean
     */
    public boolean isFileCopying () {
        if (commandMap == null) {
            return false;
        }
        Command command = commandMap.get(String.valueOf(4014));
        if (command == null) {
            return false;
        }
        int activeOption = command.getActive();
        Option option = command.getOptions().get(activeOption);
        String display = option.getDisplay();
        // Reads the same command 4014 as hasDualMemoryFunction, but only the display "copying"
        // returns true.
        return display.toLowerCase().equals("copying");
    }

    /**
     *  是否支持eMMC格式化标准
     *  @return boolean
     */
    public boolean hasEMMCFormatStandardFunction () {
        return checkSpecialFunction(4016);
    }

    /**
     * 判断是否支持获取可用存储空间
     *
     * @return true/false
     */
    public boolean hasDiskFreeSpacesFunction() {
        return checkSpecialFunction(4015);
    }

    /**
     * True only when the command exists and its active option displays "on", ignoring case. For
     * example, "ON" returns true, while "Off" or a missing command returns false.
     */
    public boolean checkSpecialFunction(int CommandId) {
        if (commandMap == null) {
            return false;
        }
        Command command = commandMap.get(String.valueOf(CommandId));
        if (command == null) {
            return false;
        }
        int activeOption = command.getActive();
        Option option = command.getOptions().get(activeOption);
        String display = option.getDisplay();
        return display.toLowerCase().equals("on");
    }

    /**
     * 获取指令集合
     */
    public Map<String, Command> commands() {
        // Returns the live shared map itself, so callers see later updates and any change they
        // make affects every reader.
        return commandMap;
    }

    /**
     * 连接设备
     *
     * @param context  上下文环境
     * @param observer 链接结果响应对象
     */
    public void connect(Context context, DisposableObserver<Boolean> observer) {
        // A new random prefix per attempt means every connect sends a fresh challenge.
        String deviceId = DeviceIdProvider.getDeviceId(context);
        String prefix = CryptUtil.random();
        subscribeConnect(context, prefix, deviceId, observer);
    }

    public void observeCommandState(LifecycleOwner owner, Observer<List<Command>> observer) {
        // Does nothing until a connect has succeeded, or after disconnect has cleared the
        // LiveData.
        if (commandsLiveData != null)
            commandsLiveData.observe(owner, observer);
    }

    public void removeObserver(Observer<List<Command>> observer) {
        if (commandsLiveData != null)
            commandsLiveData.removeObserver(observer);
    }

    public void removeObservers(LifecycleOwner owner) {
        if (commandsLiveData != null)
            commandsLiveData.removeObservers(owner);
    }

    /**
     * Sets a command's active option from a device-side parameter and posts it alone. An unknown
     * id or an unmatched param changes nothing and posts nothing.
     */
    public void resetCommand(int commandId, String param) {
        if (commandMap == null) {
            return;
        }
        if (!commandMap.containsKey(String.valueOf(commandId))) {
            return;
        }
        Command command = commandMap.get(String.valueOf(commandId));
        List<Command> commands = new ArrayList<>();
        int optionIndex = -1;
        for (int i = 0; i < command.getOptions().size(); i++) {
            // Matches option params exactly; the first match wins.
            if (command.getOptions().get(i).getParam().equals(param)) {
                optionIndex = i;
                break;
            }
        }
        if (optionIndex != -1) {
            command.setActive(optionIndex);
            commandMap.put(String.valueOf(commandId), command);
            commands.add(command);
            if (commandsLiveData != null) {
                // postValue allows this to be called from any thread; observers get a one-element
                // list.
                commandsLiveData.postValue(commands);
            }
        }
    }

    /**
     * Unbinds only when bound and a context is given. commandMap is left as is, so the has* checks
     * keep answering from the last loaded commands.
     */
    public void disconnect(Context context) {
        if (context != null && serviceBound) {
            if (notificationService != null) {
                notificationService.stopWorker();
            }
            context.getApplicationContext().unbindService(serviceConnection);
            serviceBound = false;
            notificationService = null;
        }
        // Clearing the LiveData and the proxy makes proxy() throw and the observe methods do
        // nothing until the next connect.
        commandsLiveData = null;
        currentProtocol = Protocol.UNDEFINED;
        protocolProxy = null;
    }

    public void resetNotificationService() {
        // Restarts the worker with the current protocol, and only while the service is bound and
        // connected.
        if (serviceBound && notificationService != null)
            notificationService.restartWorker(protocolType());
    }

    public void setNotificationServiceStatus(boolean suspend) {
        if (serviceBound && notificationService != null) {
            // suspend true turns the worker off and false turns it back on.
            notificationService.setWorkerEnabled(!suspend);
        }
    }

    /**
     * 获取代理实例对象
     *
     * @return 代理实例对象
     * @throws IllegalStateException 若未连接设备
     */
    public IProtocol proxy() throws IllegalStateException {
        // Set only by setupProtocol, so this throws until a connect has succeeded and again after
        // disconnect.
        if (protocolProxy == null)
            throw new IllegalStateException("connect first");
        return protocolProxy;
    }

    @Protocol
    public int protocolType() {
        // UNDEFINED before the first successful connect and after disconnect.
        return currentProtocol;
    }


    // 指令执行后的响应回调对象
    public class CommandObserver<T> extends DisposableObserver<T> {
        /**
         * The caller's observer; set to null after a terminal event so later events are ignored.
         */
        @Nullable
        private DisposableObserver<T> downstream;
        /**
         * Name of the proxied method, which applyCommand maps to a command id.
         */
        private String                commandName;
        /**
         * Call arguments with the observer slot set to null by ProxyHandler.
         */
        private Object[]              args;

        public CommandObserver(@Nullable DisposableObserver<T> downstream, String commandName, Object[] args) {
            this.downstream = downstream;
            this.commandName = commandName;
            this.args = args;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (downstream != null) {
                // Hands this wrapper to the caller's observer as its upstream, so disposing the
                // caller's observer also disposes this wrapper.
                downstream.onSubscribe(this);
            }
        }

        /**
         * Mirrors a completed set-call in commandMap: it picks the new active option, updates
         * dependent commands and posts every changed command in one list.
         */
        private void applyCommand() {
            List<Command> commands = new ArrayList<>();
            if (TextUtils.isEmpty(commandName)) {
                return;
            }
            // Method names not listed here, such as loadCommands, leave commandId at -1, and the
            // method returns without changes.
            int commandId = -1;
            if ("setRecordingResolution".equals(commandName)) {
                commandId = 1000;
            } else if ("setLoopRecordingParam".equals(commandName)) {
                commandId = 1001;
            } else if ("setAutoRecordingState".equals(commandName)) {
                commandId = 1002;
            } else if ("setMotionDetectionState".equals(commandName)) {
                commandId = 1003;
            } else if ("setRecordingAudio".equals(commandName)) {
                commandId = 1004;
            } else if ("setDateWaterMarkState".equals(commandName)) {
                commandId = 1005;
            } else if ("setPIPState".equals(commandName)) {
                commandId = 1006;
            } else if ("setTimeLapseRecordingParam".equals(commandName)) {
                commandId = 1007;
            } else if ("setParkingTimeLapseRecordingFPS".equals(commandName)) {
                commandId = 1008;
            } else if ("setParkingTimeLapseRecordingDuration".equals(commandName)) {
                commandId = 1009;
            } else if ("setWDRHDRState".equals(commandName)) {
                commandId = 1010;
            } else if ("setVideoCodecType".equals(commandName)) {
                commandId = 1011;
            } else if ("setMirrorState".equals(commandName)) {
                commandId = 1012;
            } else if ("setFlipState".equals(commandName)) {
                commandId = 1013;
            } else if ("setLDCState".equals(commandName)) {
                commandId = 1014;
            } else if ("setLightFrequency".equals(commandName)) {
                commandId = 1015;
            } else if ("setPhotoResolution".equals(commandName)) {
                commandId = 2000;
            } else if ("setTimedCapture".equals(commandName)) {
                commandId = 2001;
            } else if ("setContinueShot".equals(commandName)) {
                commandId = 2002;
            } else if ("setPhotoQuality".equals(commandName)) {
                commandId = 2003;
            } else if ("setPhotoColor".equals(commandName)) {
                commandId = 2004;
            } else if ("setEV".equals(commandName)) {
                commandId = 3000;
            } else if ("setWhiteBalance".equals(commandName)) {
                commandId = 3001;
            } else if ("setSharpness".equals(commandName)) {
                commandId = 3002;
            } else if ("setISO".equals(commandName)) {
                commandId = 3003;
            } else if ("setTVFormat".equals(commandName)) {
                commandId = 4000;
            } else if ("setDeviceLanguage".equals(commandName)) {
                commandId = 4001;
            } else if ("setScreenOffDelay".equals(commandName)) {
                commandId = 4002;
            } else if ("setParkingGuardParam".equals(commandName)) {
                commandId = 4003;
            } else if ("setGSensorSensitivity".equals(commandName)) {
                commandId = 4004;
            } else if ("setVolume".equals(commandName)) {
                commandId = 4005;
            } else if ("setScreenBrightness".equals(commandName)) {
                commandId = 4006;
            } else if ("setKeyTone".equals(commandName)) {
                commandId = 4007;
            } else if ("setBootSound".equals(commandName)) {
                commandId = 4008;
            } else if ("setUSBMode".equals(commandName)) {
                commandId = 4009;
            } else if ("setPowerOff".equals(commandName)) {
                commandId = 4010;
            } else if ("setHuntMode".equals(commandName)) {
                commandId = 4017;
            } else if ("setPirSensitivity".equals(commandName)) {
                commandId = 4018;
            } else if ("setDateFormat".equals(commandName)) {
                commandId = 4019;
            } else if ("setTimeFormat".equals(commandName)) {
                commandId = 4020;
            } else if ("setIrRed".equals(commandName)) {
                commandId = 4021;
            } else if ("setWhiteLed".equals(commandName)) {
                commandId = 4022;
            } else if ("setWiFiOff".equals(commandName)) {
                commandId = 4023;
            } else if ("setMonitor".equals(commandName)) {
                commandId = 4024;
            } else if ("setMonitorPeriod".equals(commandName)) {
                commandId = 4025;
            } else if ("setTimedPhoto".equals(commandName)) {
                commandId = 4026;
            } else if ("setTimedPhotoInterval".equals(commandName)) {
                commandId = 4027;
            } else if ("setDeviceName".equals(commandName)) {
                commandId = 4028;
            } else if ("setPirInterval".equals(commandName)) {
                commandId = 4029;
            } else if ("setLoopRecordingTime".equals(commandName)) {
                commandId = 4030;
            } else if ("setTimeLapseResolution".equals(commandName)) {
                commandId = 4043;
            } else if ("setLoopStorage".equals(commandName)) {
                commandId = 4042;
            } else if ("setDeviceNameWaterMark".equals(commandName)) {
                commandId = 4044;
            } else if ("setIrRedState".equals(commandName)) {
                commandId = 4045;
            } else if ("setSoundVolume".equals(commandName)) {
            	commandId = 4033;
            } else if ("setArtificialIntelligenceParam".equals(commandName)) {
            	commandId = 4034;
            } else if ("setAutoWonderfulRecode".equals(commandName)) {
            	commandId = 4035;
            } else if ("setHdr".equals(commandName)) {
            	commandId = 4036;
            } else if ("setGyro".equals(commandName)) {
            	commandId = 4037;
            } else if ("setPIPOnOf".equals(commandName)) {
            	commandId = 4039;
            } else if ("setRoomInout".equals(commandName)) {
            	commandId = 4041;
            } else if ("setLCDBrightness".equals(commandName)) {
            	commandId = 4040;
            } else if ("setMovieColor".equals(commandName)) {
            	commandId = 4038;
            }
            
            // Stops here for an unmapped method, a command the device did not report, or one with
            // no options.
            if (commandId == -1) {
                return;
            }
            Command command = commandMap.get(String.valueOf(commandId));
            if (command == null || command.getOptions() == null || command.getOptions().isEmpty()) {
                return;
            }
            List<Option> options = command.getOptions();
            int newOptionIndex = -1;
            for (int i = 0; i < options.size(); i++) {
                // Finds the option whose param equals the first call argument; if none matches,
                // the index stays -1.
                if (options.get(i).getParam().equals(args[0])) {
                    newOptionIndex = i;
                    break;
                }
            }
            
            // 本地设置的
            if (command.getRule() != null) {
                // For a command with a rule and a single value argument, the currently active
                // option is overwritten rather than switched.
                if (args.length == 2) {
                    newOptionIndex = command.getActive();
                }
                
                String value = "";
                // 跟参数
                if (args.length == 2) {
                    value = (String) args[0];
                } else if (commandId == 4025) {
                    // Command 4025 joins the second and third arguments with "-"; for example, 8
                    // and 20 give "8-20".
                    value = String.valueOf(args[1]) + "-" + String.valueOf(args[2]);
                } else {
                    // 子参数
                    value = (String) args[1];
                }
                // Display and value both get the same free-form text.
                command.getOptions().get(newOptionIndex).setDisplay(value);
                command.getOptions().get(newOptionIndex).setValue(value);
            }

            if (-1 != newOptionIndex) {
                // The command is stored and collected only when an option index was found.
                command.setActive(newOptionIndex);
                commandMap.put(String.valueOf(commandId), command);
                commands.add(command);
                // 解析命令关联，修改状态
                List<CommandRelation> relations = command.getRelations();
                if (relations != null) {
                    for (CommandRelation relation : relations) {
                        if (commandMap.containsKey(relation.getCommandName())) {
                            Command relationCommand = commandMap.get(relation.getCommandName());
                            // A related command becomes settable only when the new index, as a
                            // decimal string, equals the relation's value; for example, index 1
                            // with value "1" gives true and any other value gives false.
                            relationCommand.setSetable(String.valueOf(newOptionIndex).equals(relation.getValue()));
                            commandMap.put(relation.getCommandName(), relationCommand);
                            commands.add(relationCommand);
                        }
                    }
                }
                
                List<CommandRelationStatus> relationStatuses = command.getRelationStatuses();
                if (relationStatuses != null) {
                    for (CommandRelationStatus relation : relationStatuses) {
                        if (commandMap.containsKey(relation.getCommandName())) {
                            Command relationCommand = commandMap.get(relation.getCommandName());
                            // Each command with a status relation switches its active option to
                            // its own child-active index.
                            relationCommand.setActive(relationCommand.getChildActive());
                            commandMap.put(relation.getCommandName(), relationCommand);
                            commands.add(relationCommand);
                        }
                    }
                }
                
                if (commandsLiveData != null) {
                    // One post carries the command and every related command it changed.
                    commandsLiveData.postValue(commands);
                }
            }

        }

        @Override
        public void onNext(@NonNull T t) {
            // A loadCommands result replaces the whole shared map, which requires T to be a Map of
            // String to Command.
            if ("loadCommands".equals(commandName)) {
                commandMap.clear();
                commandMap.putAll((Map<? extends String, ? extends Command>) t);
            }

            // The map is updated even when no caller observer exists or it was disposed.
            if (downstream == null) {
                return;
            }
            if (downstream.isDisposed()) {
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            if (downstream == null) {
                return;
            }
            // A disposed caller still receives the cancel error, but no other error.
            if (downstream.isDisposed()) {
                if (e instanceof UnifiedLinkException && ((UnifiedLinkException) e).getCode() == Code.Net.CANCEL) {
                    downstream.onError(e);
                }
            } else {
                downstream.onError(e);
            }
            // After any error the wrapper disposes itself and forgets the caller, so a later
            // onComplete skips everything but applyCommand.
            dispose();
            downstream = null;
        }

        @Override
        public void onComplete() {
            // Local state is updated before the caller is checked, so a completed command is
            // recorded even if the caller has gone.
            applyCommand();
            if (downstream == null) {
                return;
            }
            if (downstream.isDisposed()) {
                // A caller that disposed before completion gets a CANCEL error instead of
                // onComplete.
                downstream.onError(new UnifiedLinkException(Code.Net.CANCEL));
                downstream = null;
                return;
            }
            downstream.onComplete();
            dispose();
            downstream = null;
        }
    }

    /**
     * Reads the body once, trims and logs it, and closes the response on every path.
     */
    public final String preProcess(Response response, boolean needValue) throws Exception {
        // The body is read before the code is checked, so error bodies are also logged.
        final String result = response.string().trim();
        Logger.t(Tag.PROTOCOL).f(result);
        // needValue true returns the body with no code or emptiness check.
        if (needValue) {
            response.close();
            return result;
        } else if (response.code() != 200) {
            response.close();
            throw new UnifiedLinkException(Code.Net.ERROR, String.valueOf(response.code()));
        } else if (TextUtils.isEmpty(result)) {
            response.close();
            throw new UnifiedLinkException(Code.Response.EMPTY);
        }
        response.close();
        return result;
    }
}
