/*
 * Keeps the social modules by name in the order they were registered, and finds them by name or by
 * class.
 */
package vng.com.gtsdk;

import java.util.Collection;
import java.util.LinkedHashMap;

import vng.com.gtsdk.core.social.SocialModule;

/**
 * Registry of the social modules GTSDK.INIT creates, by settings name ("Line") and by class.
 */
public class GTSocialManager {
    public static GTSocialManager shared = new GTSocialManager();

    /**
     * Registering a name again replaces its module but keeps the name's first position in the
     * order.
     */
    private final LinkedHashMap<String, SocialModule> modules = new LinkedHashMap<>();

    public void register(String name, SocialModule module) {
        modules.put(name, module);
    }

    public SocialModule getModule(String name) {
        return modules.get(name);
    }

    /**
     * Returns the first registered module that is an instance of cls, so a subclass module matches
     * its parent's class; null when none matches.
     */
    public static <T extends SocialModule> T getModule(Class<T> cls) {
        for (SocialModule module : shared.modules.values())
            if (cls.isInstance(module))
                return cls.cast(module);
        return null;
    }

    public Collection<SocialModule> getModules() {
        return modules.values();
    }
}
