package pelralor.jhunoem;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
