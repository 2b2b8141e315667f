/*
 * Polls an external jackpot XML feed for logged-out users and turns it into JackpotInfo lists.
 * Every 30 seconds, starting at once, it builds the feed URL from licensee config, fetches it
 * synchronously with OkHttp and lets JackpotPullParser fill a list. Each fetched list is then
 * re-emitted 15 times, 2 seconds apart, so subscribers get a steady stream between polls. Network
 * and XML errors are printed and turned into a possibly empty list, so they never end the stream.
 */
package com.bralevo.middle.jackpot;

import android.content.Context;
import android.text.TextUtils;

import com.ixmelor.api.Ixmelor;
import com.bralevo.middle.data.Repository;
import com.bralevo.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Jackpot provider based on external jackpot xml source
 */
class ExternalJackpotProvider implements JackpotManagerImpl.JackpotProvider {

    private static final String SCHEME = "http";
    /**
     * Token in the configured jackpot URL that is replaced with a currency value.
     */
    private static final String CURRENCY_PLACEHOLDER = "{currency}";

    private final Repository repository;
    private final OkHttpClient okHttpClient;
    /**
     * One parser instance is reused for every poll.
     */
    private JackpotPullParser pullParser;
    private static final String INFO_TYPE = "info";
    private static final String CASINO_TYPE = "casino";
    private Context context;

    ExternalJackpotProvider(Repository repository, Context context) {
        this.repository = repository;
        okHttpClient = Ixmelor.createOkHttp3Client();
        pullParser = new JackpotPullParser();
        this.context = context;
        this.context = context;
    }

    @Override
    public Observable<List<JackpotManager.JackpotInfo>> getJackpotObservable() {
        // First tick at 0 seconds, so the first fetch happens as soon as the stream is subscribed.
        return Observable.interval(0, 30, TimeUnit.SECONDS)
                .map(new Func1<Long, List<JackpotManager.JackpotInfo>>() {
                    @Override
                    public List<JackpotManager.JackpotInfo> call(Long aLong) {

                        // The currency placeholder is filled with the currency id from the user's
                        // balance info before the emptiness check below.
                        String jackpotUrlTemplate = repository.getLicenseeEnvironmentConfig()
                                .getJackpotUrl().replace(CURRENCY_PLACEHOLDER, repository
                                        .getUserInfo().getBalanceInfo().getCurrencyId());
                        String jackpotUrl;
                        if (!TextUtils.isEmpty(jackpotUrlTemplate) ) {
                            // A configured template also gets its {casino} token replaced with the
                            // licensee casino name.
                            jackpotUrl = jackpotUrlTemplate
                                    .replace("{casino}" , repository.getLicenseeEnvironmentConfig().getCasinoName())
                                    .replace(CURRENCY_PLACEHOLDER , repository.getCurrencyConfig().getFormatByLanguageCode(Utils.getLanguage(context, repository)).getCurrencyCode());
                        } else {
                            // Without a configured template, the feed is read from the games CDN
                            // at /new_jackpotxml.php.
                            jackpotUrl = repository.getLicenseeEnvironmentConfig()
                                    .getGamesCdn() + "/new_jackpotxml.php";
                        }

                        Request request = new Request.Builder()
                                .url(jackpotUrl)
                                .build();

                        List<JackpotManager.JackpotInfo> result = new ArrayList<>();
                        try {
                            // execute() blocks until the response arrives, so this poll's thread
                            // waits for the network call.
                            Response response = okHttpClient.newCall(request).execute();
                            InputStream inputStream = response.body().byteStream();
                            try {
                                // The parser adds entries into result; if it throws, the exception
                                // is printed and result is returned as it stands.
                                pullParser.parseInput(inputStream, result);
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            }
                            inputStream.close();
                            response.close();
                        } catch (IOException e) {
                            // When the request itself fails, result is still empty, so subscribers
                            // receive an empty list for this poll.
                            e.printStackTrace();
                        }

                        return result;
                    }
                })
                .flatMap(new Func1<List<JackpotManager.JackpotInfo>, Observable<List<JackpotManager.JackpotInfo>>>() {
                    @Override
                    public Observable<List<JackpotManager.JackpotInfo>> call(final List<JackpotManager.JackpotInfo> jackpotInfos) {
                        // concatMap runs the delays one after another, so the 15 emissions come 2,
                        // 4, ... 30 seconds after the fetch, which fills the 30-second poll gap.
                        return Observable.range(1, 15).concatMap(new Func1<Integer, Observable<?>>() {
                            @Override
                            public Observable<?> call(Integer integer) {
                                return Observable.just(integer).delay(2, TimeUnit.SECONDS);
                            }
                        }).map(new Func1<Object, List<JackpotManager.JackpotInfo>>() {
                            @Override
                            public List<JackpotManager.JackpotInfo> call(Object o) {
                                // The same list instance is emitted each time; only the timing
                                // changes.
                                return jackpotInfos;
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

}
