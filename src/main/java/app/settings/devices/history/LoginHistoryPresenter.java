/*
 * Fetches the account's login history through MessengerApi and turns it into an ordered list of
 * HistoryItem rows, and signs out one device or every session. Each public method builds an RxJava
 * chain that runs the request on the io scheduler and checks the server code. The code is checked
 * inline for the history, or through the LogoutDeviceMapper and LogoutAllMapper singletons, which
 * call the static check methods here. Each subscription is added to the disposables shared through
 * BasePresenter. Results and errors go to the LoginHistoryView. After a successful sign-out, the
 * view's loadLoginHistory is called so the list is rebuilt.
 */
package app.settings.devices.history;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.setting.UnActiveDeviceHistoryRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.log.GetLoginHistoryResponse;

import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.scheduler.SchedulerProvider;
import app.settings.devices.history.model.ActiveCountItem;
import app.settings.devices.history.model.DeviceItem;
import app.settings.devices.history.model.HeaderItem;
import app.settings.devices.history.model.HistoryItem;
import app.settings.devices.history.model.LogoutButtonItem;
import app.settings.devices.history.model.TitleItem;
import app.common.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class LoginHistoryPresenter<V extends LoginHistoryView>
        extends BasePresenter<V>
        implements LoginHistoryContract<V>
{
    @Inject
    public LoginHistoryPresenter(SchedulerProvider schedulerProvider, LocalStore localStore,
            MessengerApi messengerApi)
    {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void loadLoginHistory()
    {
        // The whole row list is built inside map, so the subscriber only receives a finished
        // List<HistoryItem>.
        getDisposables().add(messengerApi.getLoginHistory()
                .map(s -> {
                    // Any code other than 78200 becomes an ApiException, which skips the list
                    // building and reaches the error callback as the generic error message.
                    if (s.code != 78200) throw new ApiException(s.code);
                    List<GetLoginHistoryResponse.Data> data = s.data;
                    ArrayList<HistoryItem> items = new ArrayList<>();
                    items.add(new TitleItem());
                    // With null or empty data the screen shows only the title row, with no
                    // headers, count row or logout button.
                    if (data == null || data.size() <= 0) {
                        return items;
                    }
                    // Reversing changes the response list in place. Because the scan below stops
                    // at its first match, it picks the last matching entry in the order the server
                    // sent.
                    Collections.reverse(data);
                    // the first active device on platform 1000 or 2000 gets a section of its own
                    for (GetLoginHistoryResponse.Data data1 : data) {
                        if (data1.active == true && (data1.platform == 1000
                                || data1.platform == 2000)) {
                            HeaderItem headerItem = new HeaderItem();
                            headerItem.headerType = 0;
                            items.add(headerItem);
                            DeviceItem deviceItem = new DeviceItem();
                            deviceItem.sipId = data1.sipId;
                            deviceItem.platform = data1.platform;
                            deviceItem.id = data1.uuid;
                            deviceItem.deviceName = data1.deviceName;
                            deviceItem.location = data1.osVersion;
                            deviceItem.appVersion = data1.appVersion;
                            deviceItem.ipAddress = data1.ipAddress;
                            deviceItem.time = data1.time;
                            deviceItem.active = data1.active;
                            items.add(deviceItem);
                            // The list is changed only right before break, so the for-each loop
                            // never advances after the removal. This keeps the featured entry out
                            // of the later sections.
                            data.remove(data1);
                            break;
                        }
                    }
                    // If the featured device was the only entry, the list ends as title, header
                    // type 0 and that device.
                    if (data.size() <= 0) return items;
                    // When the helper yields a DeviceItem, that row's divider is hidden because a
                    // header row is added directly after it.
                    if (CommonHelpers.getFromEndArray(items, 1) instanceof DeviceItem) {
                        ((DeviceItem) CommonHelpers.getFromEndArray(items, 1)).showDivider = false;
                    }
                    // Header type 1 opens the active-devices section. It is the only header in
                    // this method with showAction set.
                    HeaderItem headerItem = new HeaderItem();
                    headerItem.headerType = 1;
                    headerItem.showAction = true;
                    items.add(headerItem);
                    // active devices first, newest first within each group
                    data.sort((o1, o2) -> {
                        if (o1.active != o2.active) {
                            return Boolean.compare(o2.active, o1.active);
                        }
                        return Long.compare(o2.time, o1.time);
                    });
                    // Counts only the active entries left after the featured device was taken out,
                    // so one featured device plus three other active ones gives 3.
                    int activeCount = 0;
                    // Active entries are gathered here and removed after the loop, so the for-each
                    // iteration never sees its list change.
                    List<GetLoginHistoryResponse.Data> removed = new ArrayList<>();
                    for (GetLoginHistoryResponse.Data d : data) {
                        if (d.active) {
                            activeCount++;
                            DeviceItem dm = new DeviceItem();
                            dm.sipId = d.sipId;
                            dm.platform = d.platform;
                            dm.id = d.uuid;
                            dm.deviceName = d.deviceName;
                            dm.location = d.osVersion;
                            dm.appVersion = d.appVersion;
                            dm.ipAddress = d.ipAddress;
                            dm.time = d.time;
                            dm.active = d.active;
                            items.add(dm);
                            removed.add(d);
                        }
                    }
                    // The count row is added with 0 and filled in below. The logout button row
                    // always comes right after it.
                    items.add(new ActiveCountItem());
                    items.add(new LogoutButtonItem());
                    // After this only inactive entries remain, so header type 2 heads the inactive
                    // history. That header is added even when the section is empty.
                    data.removeAll(removed);

                    HeaderItem headerItem2 = new HeaderItem();
                    headerItem2.headerType = 2;
                    items.add(headerItem2);
                    for (GetLoginHistoryResponse.Data d : data) {
                        DeviceItem dm = new DeviceItem();
                        dm.sipId = d.sipId;
                        dm.platform = d.platform;
                        dm.id = d.uuid;
                        dm.deviceName = d.deviceName;
                        dm.location = d.osVersion;
                        dm.appVersion = d.appVersion;
                        dm.ipAddress = d.ipAddress;
                        dm.time = d.time;
                        dm.active = d.active;
                        items.add(dm);
                    }
                    // Stopping one short of the end still reaches the count row, because
                    // LogoutButtonItem always follows it.
                    for (int i = 0; i < items.size() - 1; i++) {
                        Object active = items.get(i);
                        if (active instanceof ActiveCountItem) {
                            ((ActiveCountItem) active).activeCount = activeCount;
                            items.set(i, (HistoryItem) active);
                            break;
                        }
                    }
                    return items;
                })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(items -> {
                    // Results that arrive after the view has detached are dropped.
                    if (!isViewAttached()) return;
                    view.showHistory(items);
                }, throwable -> {
                    // ApiException and unknown errors show the same generic message. Only
                    // NoConnectivityException gets the connection hint.
                    if (throwable instanceof ApiException) {
                        view.showMessage(R.string.error_occurred);
                    } else if (throwable instanceof NoConnectivityException) {
                        view.showMessage(R.string.please_check_connection);
                    } else {
                        view.showMessage(R.string.error_occurred);
                    }
                }));
    }

    @Override
    public void logoutDevice(String deviceId, String deviceName)
    {
        // The given deviceId is sent as the request uuid. deviceName is used only in the dialog
        // texts.
        UnActiveDeviceHistoryRequest body = new UnActiveDeviceHistoryRequest();
        body.uuid = deviceId;
        // LogoutDeviceMapper lets only code 79200 through. Any other code arrives in the error
        // callback as an ApiException carrying that code.
        getDisposables().add(messengerApi
                .deleteInactiveDeviceHistory(body)
                .map(LogoutDeviceMapper.INSTANCE)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(baseResponse -> {
                    if (!isViewAttached()) return;
                    view.showDialog(
                            view.getContext().getString(R.string.title_logout_devices),
                            view.getContext().getString(R.string.logout_devices_success,
                                    deviceName));
                    // On success, the dialog is shown and then the list is loaded again.
                    view.loadLoginHistory();
                }, throwable -> {
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).code;
                        // Code 616 shows a dialog that names the device, and 617 a dialog without
                        // the name. Other API codes fall back to the generic message.
                        if (code == 616) {
                            view.showDialog(view.getContext().getString(R.string.title_error_unactive),
                                    view.getContext().getString(R.string.desc_uuid_not_allowed, deviceName));
                        } else if (code == 617) {
                            view.showDialog(view.getContext().getString(R.string.title_error_unactive),
                                    view.getContext().getString(R.string.desc_uuid_invalid));
                        } else {
                            view.showMessage(R.string.error_occurred);
                        }
                    } else if (throwable instanceof NoConnectivityException) {
                        view.showMessage(R.string.please_check_connection);
                    } else {
                        view.showMessage(R.string.error_occurred);
                    }
                }));
    }

    @Override
    public void logoutAllDevices()
    {
        // LogoutAllMapper passes only code 80200. Any other code becomes an ApiException.
        getDisposables().add(messengerApi
                .clearSession()
                .map(LogoutAllMapper.INSTANCE)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(resp -> {
                    if (!isViewAttached()) return;
                    view.showDialog(view.getContext().getString(R.string.title_logout_devices),
                            view.getContext().getString(R.string.logout_all_success));
                    view.loadLoginHistory();
                }, e -> {
                    // Every ApiException here shows the same failure dialog, whatever its code.
                    if (e instanceof ApiException) {
                        view.showDialog(view.getContext().getString(R.string.title_error_unactive),
                                view.getContext().getString(R.string.logout_all_fail));
                    } else if (e instanceof NoConnectivityException) {
                        view.showMessage(R.string.please_check_connection);
                    } else {
                        view.showMessage(R.string.error_occurred);
                    }
                }));
    }

    /**
     * Returns the response unchanged on 80200. Otherwise it throws an ApiException carrying the
     * server code, so the RxJava chain routes it to the error callback.
     */
    public static BaseResponse checkLogoutAllResponse(BaseResponse resp) throws Exception
    {
        if (resp.code == 80200) {
            return resp;
        } else {
            throw new ApiException(resp.code);
        }
    }

    /**
     * The same check for single-device sign-out, with 79200 as the only success code.
     */
    public static BaseResponse checkLogoutDeviceResponse(BaseResponse resp) throws Exception
    {
        if (resp.code == 79200) {
            return resp;
        } else {
            throw new ApiException(resp.code);
        }
    }

}
