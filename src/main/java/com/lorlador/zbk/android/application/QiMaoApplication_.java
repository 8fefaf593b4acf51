package com.lorlador.zbk.android.application;

/**
 * Subclass named in the manifest. It publishes the running instance before the base onCreate runs,
 * so getInstance() already works during start-up and in field initialisers of later screens.
 */
public final class QiMaoApplication_ extends QiMaoApplication {

    private static QiMaoApplication INSTANCE_;

    public static QiMaoApplication getInstance() {
        return INSTANCE_;
    }

    @Override
    public void onCreate() {
        INSTANCE_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
