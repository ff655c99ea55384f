package vng.com.gtsdk.login;

import com.linecorp.lgcorelite.LGCoreLiteApplication;

/*
 *  Custom the Application class and extend {@link LGCoreLiteApplication}
 *
 */
public class GTLineApplication extends LGCoreLiteApplication {

}
