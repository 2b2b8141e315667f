/*
 * Stores user and app settings in one private SharedPreferences file and tells listeners which key
 * changed. Every setter wraps its write in a SettingChangeCallable. changeSetting commits it on
 * the io scheduler and, on success, emits the key through publishSubject on the main thread to
 * observeChanges subscribers. Getters read the preferences directly on the caller's thread, so a
 * read right after a set can still return the old value until the background commit finishes. The
 * constructor also builds the AboutInfo that getAboutInfo later returns from the repository.
 */
package com.bralevo.middle.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.lobby.model.AboutInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class SettingsImpl implements Settings {

    /**
     * Backed by the file named SETTINGS; every getter and every factory below reads and writes
     * this one instance.
     */
    private final SharedPreferences settingsPreferences;
    private final Repository repository;
    /**
     * Hot stream of changed keys with no replay: a subscriber sees only changes committed after it
     * subscribed.
     */
    private final PublishSubject<String> publishSubject;

    public SettingsImpl(Context context, Repository repository) {
        this.repository = repository;

        settingsPreferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        publishSubject = PublishSubject.create();

        // Must come after repository is assigned, since getPackageInfo stores its result there.
        getPackageInfo(context);
    }

    private void getPackageInfo(Context context) {

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            // The version fields come from the installed package. The third field is always empty,
            // and the last one formats a fixed timestamp constant as day/month/year rather than
            // the current time, so it is the same on every run.
            AboutInfo aboutInfo = new AboutInfo(
                    packageInfo.versionName,
                    packageInfo.versionCode,
                    "",
                    new SimpleDateFormat("dd/MM/yyyy")
                            .format(new Date(1517479707638L)));

            repository.setAboutInfo(aboutInfo);

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, nothing is stored and getAboutInfo returns whatever the
            // repository already held.
            e.printStackTrace();
        }
    }

    @Override
    public Observable<String> observeChanges(final String... keys) {
        // Null or no keys give every change; otherwise only exact matches pass. For example,
        // observeChanges("login", "userName") receives "login" after saveLogin but not
        // "isSoundEnabled" after setSoundEnabled.
        return (keys == null || keys.length == 0) ? publishSubject
                : publishSubject.filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                for (String key : keys) {
                    if (s.equals(key)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public Observable<Void> checkForUpdates() {
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                // Emits a single null and completes after hopping to io and back to the main
                // thread; no other work is done.
                return Observable.just(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<AboutInfo> getAboutInfo() {
        // The repository is read when getAboutInfo is called, not when the Single is subscribed
        // to.
        return Single.just( repository.getAboutInfo() );
    }

    @Override
    public void onAppLaunched() {
        // Each launch reopens the app-configure button by writing false.
        final SettingChangeCallable change = booleanSettingChange(IS_APP_CONFIGURE_BUTTON_CLOSED, false);
        changeSetting(change);
    }

    @Override
    public void setFirstLaunch(boolean isFirstLaunch) {
        final SettingChangeCallable change = booleanSettingChange(IS_FIRST_LAUNCH, isFirstLaunch);
        changeSetting(change);
    }

    @Override
    public boolean isFirstLaunch() {
        // Defaults to true when never written, so it stays true until setFirstLaunch(false) has
        // been committed.
        return settingsPreferences.getBoolean(IS_FIRST_LAUNCH, true);
    }

    @Override
    public void setShowFingerprintDialog(boolean isFingerprintDialogShowAtLeastOneTime) {
        final SettingChangeCallable change = booleanSettingChange(SHOW_FINGERPRINT_DIALOG, isFingerprintDialogShowAtLeastOneTime);
        changeSetting(change);
    }

    @Override
    public boolean showFingerprintDialog() {
        // Defaults to true, so the dialog is offered until false is stored.
        return settingsPreferences.getBoolean(SHOW_FINGERPRINT_DIALOG, true);
    }

    @Override
    public void setFingerprintEnabled(boolean isEnabled) {
        final SettingChangeCallable change = booleanSettingChange(IS_FINGERPRINT_ENABLED, isEnabled);
        changeSetting(change);
    }

    @Override
    public boolean isFingerprintEnabled() {
        return settingsPreferences.getBoolean(IS_FINGERPRINT_ENABLED, false);
    }

    @Override
    public void saveEncryptedPassword(String password) {
        final SettingChangeCallable change = stringSettingChange(ENCRYPTED_PASSWORD, password);
        changeSetting(change);
    }

    @Override
    public String getEncryptedPassword() {
        // Returns an empty string when nothing was saved.
        return settingsPreferences.getString(ENCRYPTED_PASSWORD, "");
    }

    @Override
    public void saveLogin(String login) {
        final SettingChangeCallable change = stringSettingChange(LOGIN, login);
        changeSetting(change);
    }

    @Override
    public String getLogin() {
        return settingsPreferences.getString(LOGIN, "");
    }

    @Override
    public void setSoundEnabled(boolean isEnabled) {
        final SettingChangeCallable change = booleanSettingChange(IS_SOUND_ENABLED, isEnabled);
        changeSetting(change);
    }

    @Override
    public boolean isSoundEnabled() {
        return settingsPreferences.getBoolean(IS_SOUND_ENABLED, true);
    }

    @Override
    public void saveUsername(String username) {
        // Without remember me the name is dropped, not queued. The flag is read from what is
        // already committed, so a call right after setIsRememberMeEnabled(true) may still see
        // false.
        if (isRememberMeEnabled()) {
            final SettingChangeCallable change = stringSettingChange(USER_NAME, username);
            changeSetting(change);
        }
    }

    @Override
    public String getSavedUserName() {
        // Returns an empty string, not null, when nothing was saved or remember me was turned off.
        return settingsPreferences.getString(USER_NAME, "");
    }

    @Override
    public void setServerTimeEnabled(boolean isServerTimeEnabled) {
        final SettingChangeCallable change = booleanSettingChange(IS_SERVER_TIME_ENABLED, isServerTimeEnabled);
        changeSetting(change);
    }

    @Override
    public boolean isServerTimeEnabled() {
        // Server time is off until it is explicitly enabled.
        return settingsPreferences.getBoolean(IS_SERVER_TIME_ENABLED, false);
    }

    @Override
    public void setGameAdvisorTemporaryHidden(boolean isHidden) {
        final SettingChangeCallable change = booleanSettingChange(IS_GAME_ADVISOR_TEMPORARY_HIDDEN, isHidden);
        changeSetting(change);
    }

    @Override
    public boolean isGameAdvisorTemporaryHidden() {
        return settingsPreferences.getBoolean(IS_GAME_ADVISOR_TEMPORARY_HIDDEN, false);
    }

    @Override
    public void setIsRememberMeEnabled(boolean isEnabled) {
        // Turning remember me off first clears the saved name; the two writes run as separate
        // background commits and each emits its own key.
        if (!isEnabled) {
            final SettingChangeCallable changeUsername = stringSettingChange(USER_NAME, "");
            changeSetting(changeUsername);
        }
        final SettingChangeCallable change = booleanSettingChange(IS_REMEMBER_ME_ENABLED, isEnabled);
        changeSetting(change);
    }

    @Override
    public boolean isRememberMeEnabled() {
        return settingsPreferences.getBoolean(IS_REMEMBER_ME_ENABLED, false);
    }

    @Override
    public void setQuickGameSwitchingTooltipShown(boolean isQuickGameSwitchingTooltipShown) {
        final SettingChangeCallable change = booleanSettingChange(IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN, isQuickGameSwitchingTooltipShown);
        changeSetting(change);
    }

    @Override
    public boolean isQuickGameSwitchingTooltipShown() {
        return settingsPreferences.getBoolean(IS_QUICK_GAME_SWITCHING_TOOLTIP_SHOWN, false);
    }

    @Override
    public void setCurrentLayout(String id) {
        final SettingChangeCallable change = stringSettingChange(CURRENT_LAYOUT, id);
        changeSetting(change);
    }

    @Override
    public String getCurrentLayout() {
        // An empty string means no layout has been saved yet.
        return settingsPreferences.getString(CURRENT_LAYOUT, "");
    }

    @Override
    public boolean isAppConfigureButtonClosed() {
        return settingsPreferences.getBoolean(IS_APP_CONFIGURE_BUTTON_CLOSED, false);
    }

    @Override
    public boolean isLeftHanded() {
        return settingsPreferences.getBoolean(IS_LEFT_HANDED,false);
    }

    @Override
    public void setLeftHanded(boolean isLeftHanded) {
        final SettingChangeCallable change = booleanSettingChange(IS_LEFT_HANDED, isLeftHanded);
        changeSetting(change);
    }

    @Override
    public void setAppConfigureButtonClosed(boolean closed) {
        final SettingChangeCallable change = booleanSettingChange(IS_APP_CONFIGURE_BUTTON_CLOSED, closed);
        changeSetting(change);
    }

    @Override
    public void setCustomValue(String key, String value) {
        // Any key may be used, including the named constants, so a custom write can overwrite a
        // built-in setting or change its stored type.
        final SettingChangeCallable change = stringSettingChange(key, value);
        changeSetting(change);
    }

    @Override
    @Nullable
    public String getCustomString(String key) {
        // The null default lets callers tell a missing key apart; SharedPreferences throws
        // ClassCastException if the key holds a non-string value.
        return settingsPreferences.getString(key, null);
    }

    @Override
    public void setCustomValue(String key, boolean value) {
        final SettingChangeCallable change = booleanSettingChange(key, value);
        changeSetting(change);
    }

    @Override
    public boolean getCustomBool(String key, boolean defaultValue) {
        return settingsPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setCustomInt(String key, int value) {
        // Also published through observeChanges once committed.
        final SettingChangeCallable change = intSettingChange(key, value);
        changeSetting(change);
    }

    @Override
    public int getCustomInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return settingsPreferences.getInt(key,0);
    }

    // Writes the setting off the main thread and notifies observers of the changed key on success
    private void changeSetting(@NonNull final SettingChangeCallable changeAction) {
        // commit() writes synchronously, which is why the callable is moved to the io scheduler;
        // its boolean result is delivered on the main thread.
        Single.fromCallable(changeAction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean success) {
                        // A failed commit, or having no current observers, emits nothing; the key
                        // sent is the one given to the factory.
                        if (success && publishSubject.hasObservers()) {
                            publishSubject.onNext(changeAction.key);
                        }
                    }
                });
    }

    /**
     * Each factory captures the value and uses the callable's key field, so changeSetting can
     * publish exactly the key that was written.
     */
    private SettingChangeCallable booleanSettingChange(@NonNull String key, final boolean value) {
        return new SettingChangeCallable(key) {
            @Override
            public Boolean call() throws Exception {
                return settingsPreferences.edit().putBoolean(this.key, value).commit();
            }
        };
    }

    private SettingChangeCallable intSettingChange(@NonNull String key, final int value) {
        return new SettingChangeCallable(key) {
            @Override
            public Boolean call() throws Exception {
                return settingsPreferences.edit().putInt(this.key, value).commit();
            }
        };
    }

    private SettingChangeCallable longSettingChange(@NonNull String key, final long value) {
        return new SettingChangeCallable(key) {
            @Override
            public Boolean call() throws Exception {
                return settingsPreferences.edit().putLong(this.key, value).commit();
            }
        };
    }

    private SettingChangeCallable floatSettingChange(@NonNull String key, final float value) {
        return new SettingChangeCallable(key) {
            @Override
            public Boolean call() throws Exception {
                return settingsPreferences.edit().putFloat(this.key, value).commit();
            }
        };
    }

    private SettingChangeCallable stringSettingChange(@NonNull String key, @Nullable final String value) {
        return new SettingChangeCallable(key) {
            @Override
            public Boolean call() throws Exception {
                return settingsPreferences.edit().putString(this.key, value).commit();
            }
        };
    }

    private SettingChangeCallable stringSetSettingChange(@NonNull String key, @Nullable final Set<String> value) {
        return new SettingChangeCallable(key) {
            @Override
            public Boolean call() throws Exception {
                return settingsPreferences.edit().putStringSet(this.key, value).commit();
            }
        };
    }

    /**
     * Carries the key alongside the write so changeSetting can report which setting changed.
     */
    private static abstract class SettingChangeCallable implements Callable<Boolean> {
        public final String key;

        protected SettingChangeCallable(@NonNull String key) {
            this.key = key;
        }
    }

}
