package breeze.app.camellia.utils;

public enum  AppConfiguration {
    /**
     * Each value is built from constants declared above it, e.g. BASE_HOST appends
     * "apps/camellia/" to STATE_HOST, so keep this order. The system property camellia.host
     * points the app at another server, such as a stand-in on this machine.
     */
    STATE_HOST(System.getProperty("camellia.host", "http://www.notes-host.example/")),
    BASE_HOST(STATE_HOST.getValue()+"apps/camellia/"),
    URL_PRIVACY(BASE_HOST.getValue()+"privacy.html"),
    URL_PROTOCOL(BASE_HOST.getValue()+"protocol.html"),
    MATOMO_URL(STATE_HOST.getValue()+"web/matomo/matomo.php"),
    UPDATE_URL(BASE_HOST.getValue()+"update.php");

    private String value;
    AppConfiguration(String value){
        this.value=value;
    }

    public String getValue(){
        return value;
    }

}
