/*
 * Checks that UrlTemplateImpl.processUrl fills brace and bracket placeholders in a url template
 * from the session and keeps plain text, unknown placeholders and non-http templates as given.
 * setUp points RxAndroid's main-thread scheduler at Schedulers.immediate(). It then builds a
 * MiddleLayer through reflection and dynamic proxies, so every value a template reads is fixed:
 * language "de" and global domain "games.invalid". Each test sends its template through process,
 * which blocks on the returned Single and yields the finished url string.
 */
package com.bralevo.middle.urltemplate;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.model.config.UrlsConfig;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.unified.commons.UrlType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.Scheduler;
import rx.Single;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Url templates: placeholders in the authority, path and query are filled from the session, and
 * everything else is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlTemplateTest {

    /**
     * Rebuilt in setUp before each test, so state from one test never carries into the next.
     */
    private UrlTemplateImpl urlTemplate;

    @Before
    public void setUp() throws Exception {
        // The reset clears any hook left by an earlier test, because a new hook can only be
        // registered on a reset RxAndroidPlugins.
        RxAndroidPlugins.getInstance().reset();
        // The hook makes work sent to AndroidSchedulers.mainThread() run at once on the calling
        // thread, so toBlocking() in process does not wait on a Looper that the test never runs.
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        // AndroidSchedulers keeps its main-thread scheduler once it has been read, so it must be
        // reset after the hook is registered for the hook to take effect.
        AndroidSchedulers.reset();
        Repository repository = new Repository();
        // The repository holds a default UrlsConfig, so any url settings the template code reads
        // from it exist but are empty.
        repository.setUrlsConfig(new UrlsConfig());
        urlTemplate = new UrlTemplateImpl(RuntimeEnvironment.getApplication(), middleLayerWith(repository));
    }

    @After
    public void tearDown() {
        // Both resets run again here so the immediate main-thread scheduler does not leak into
        // other test classes.
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void placeholdersAreFilledAndOtherPartsKept() {
        // The template mixes brace placeholders in the authority and path with bracket
        // placeholders in the query, plus a fixed value and an unknown name, so one url covers
        // every kind of part.
        String url = process("https://{domain}/cashier/{lang}/page?lang=[language]&back=[backUrl]"
                + "&real=[realmode]&keep=fixed&other=[unknown]");

        Uri uri = Uri.parse(url);
        assertEquals("https", uri.getScheme());
        // {domain} is filled from the url proxy's answer for UrlType.GLOBAL_DOMAIN.
        assertEquals("games.invalid", uri.getAuthority());
        // {lang} and [language] below both come from the language manager proxy, which answers
        // "de" to any method that returns a String.
        assertEquals("/cashier/de/page", uri.getPath());
        assertEquals("de", uri.getQueryParameter("lang"));
        assertEquals(UrlTagHandlerImpl.BACK_URL, uri.getQueryParameter("back"));
        assertEquals("0", uri.getQueryParameter("real"));
        assertEquals("fixed", uri.getQueryParameter("keep"));
        // An unknown name is left in place, brackets included, and the url is not rejected.
        assertEquals("[unknown]", uri.getQueryParameter("other"));
    }

    @Test
    public void placeholderNamesIgnoreCaseAndPipesSeparateParameters() {
        // The names are written in upper and mixed case, and the parameters are separated by '|'
        // instead of '&'.
        String url = process("https://host.invalid/p?a=[BACKURL]|b={RealMode}");
        // The whole string is compared, so the output also proves that '|' became '&', that
        // [BACKURL] gave "native_back" and that {RealMode} gave "0".
        assertEquals("https://host.invalid/p?a=native_back&b=0", url);
    }

    @Test
    public void templatesThatAreNotHttpUrlsAreReturnedAsGiven() {
        // A template without an http scheme is returned unchanged rather than parsed as a url.
        assertEquals("native_registration", process("native_registration"));
    }

    private String process(String template) {
        // "deposit" and the empty map are passed through as they are. toBlocking().value() waits
        // for the Single and rethrows its error, so a failed url lookup fails the test.
        return urlTemplate.processUrl("deposit", template, Collections.<String, String>emptyMap()).toBlocking().value();
    }

    /**
     * A MiddleLayer holding only what url templates read: the repository, the network
     * configuration, the language for url templates ("de") and the urls list, whose global domain
     * is "games.invalid".
     */
    private static MiddleLayer middleLayerWith(Repository repository) throws Exception {
        // Unsafe is reached by reflection through its static "theUnsafe" field. allocateInstance
        // builds a MiddleLayer without running any constructor, so every field starts null and
        // only the four set below are filled.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        MiddleLayer middleLayer = (MiddleLayer) unsafe.getClass().getMethod("allocateInstance", Class.class)
                .invoke(unsafe, MiddleLayer.class);

        // With a null Answer, the configuration proxy returns "test" from every String method and
        // null from all others.
        final NetworkConfiguration configuration = proxy(NetworkConfiguration.class, null);
        set(middleLayer, "repository", repository);
        set(middleLayer, "network", proxy(Network.class, new Answer() {
            @Override
            public Object answer(Method method, Object[] args) {
                // The network proxy answers only getNetworkConfiguration and returns null for
                // every other method.
                return method.getName().equals("getNetworkConfiguration") ? configuration : null;
            }
        }));
        set(middleLayer, "languageManager", proxy(LanguageManager.class, new Answer() {
            @Override
            public Object answer(Method method, Object[] args) {
                return method.getReturnType() == String.class ? "de" : null;
            }
        }));
        set(middleLayer, "getUrls", proxy(GetUrls.class, new Answer() {
            @Override
            public Object answer(Method method, Object[] args) {
                // getUrlsByType always succeeds with an empty map, so no url of any type comes
                // from this lookup.
                if (method.getName().equals("getUrlsByType")) {
                    return Single.just(new HashMap<String, String>());
                }
                // Only the global domain is known. Every other getUrl call, and any other method,
                // ends in a failed Single whose message names the argument.
                if (method.getName().equals("getUrl") && args[0] == UrlType.GLOBAL_DOMAIN) {
                    return Single.just("games.invalid");
                }
                return Single.error(new IllegalArgumentException("no url " + args[0]));
            }
        }));
        return middleLayer;
    }

    /**
     * Lets each proxy decide its answer from the called method and its arguments.
     */
    private interface Answer {
        Object answer(Method method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final Answer answer) {
        // The proxy is made with the interface's own class loader, so it implements exactly that
        // one interface.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (answer != null) {
                    return answer.answer(method, args);
                }
                // The fallback used when no Answer is given.
                return method.getReturnType() == String.class ? "test" : null;
            }
        });
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // The field is looked up on MiddleLayer itself rather than on target's class, so the name
        // must be declared directly there. setAccessible allows private fields to be written.
        Field field = MiddleLayer.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
