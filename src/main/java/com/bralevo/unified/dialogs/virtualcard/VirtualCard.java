/*
 * Builds the data for the player's virtual card. It fetches the player info, then downloads a QR
 * code image from a configured service URL and wraps the bytes with the player's name and sex.
 * getVirtualCardData chains the two steps as Singles. The download runs on the io scheduler and
 * its result arrives on the main thread.
 */
package com.bralevo.unified.dialogs.virtualcard;

import android.net.Uri;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadBytesItem;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;

import java.util.concurrent.Callable;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VirtualCard {

    private static final String KEY_QR_CODE_SERVICE_URL = "qr_code_service";

    public Single<VirtualCardData> getVirtualCardData(MiddleLayer middleLayer) {
        return middleLayer.getUmsService().getPlayerInfo()
                .flatMap(new Func1<GetPlayerInfoData, Single<VirtualCardData>>() {
                    @Override
                    public Single<VirtualCardData> call(GetPlayerInfoData getPlayerInfoData) {
                        // Missing player info yields a null value rather than an error, so
                        // subscribers must handle null.
                        if (getPlayerInfoData == null) {
                            return Single.<VirtualCardData>just(null);
                        }

                        return downloadQrCode(middleLayer, getPlayerInfoData);
                    }
                });
    }

    private Single<VirtualCardData> downloadQrCode(final MiddleLayer middleLayer,
                                               final GetPlayerInfoData getPlayerInfoData) {
        // Deferring moves the blocking download to subscription time, so it runs on the io thread
        // set below instead of on the caller's thread.
        return Single.defer(new Callable<Single<VirtualCardData>>() {
            @Override
            public Single<VirtualCardData> call() throws Exception {

                final String activeIdToken = getPlayerInfoData.activeIdToken;
                if (TextUtils.isEmpty(activeIdToken)) {
                    // A missing or empty token ends the Single with this error before any request
                    // is made.
                    throw new EmptyAccessIdToken();
                }

                // The configured pattern takes the id token, first name and last name in that order
                String urlFormat = middleLayer.getRepository().getUrlsConfig().get(KEY_QR_CODE_SERVICE_URL);
                // The names are percent-encoded so that spaces and reserved characters survive in
                // the URL. The token is inserted unchanged.
                String url = String.format(
                        urlFormat,
                        activeIdToken,
                        Uri.encode(getPlayerInfoData.firstName),
                        Uri.encode(getPlayerInfoData.lastName)
                );

                DownloadBytesItem downloadBytesItem = new DownloadBytesItem(url);
                byte[] byteResult = downloadBytesItem.download();

                return Single.just(new VirtualCardData(
                        getPlayerInfoData.firstName,
                        getPlayerInfoData.lastName,
                        getPlayerInfoData.sex,
                        byteResult
                ));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

}
