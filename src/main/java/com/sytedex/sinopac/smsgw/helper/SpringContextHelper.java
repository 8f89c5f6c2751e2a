/*
 * Static access to the running Spring context for objects that Spring does not create, such as
 * the jobs AppStartUp schedules. Spring hands the context in when it creates this component.
 */
package com.sytedex.sinopac.smsgw.helper;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringContextHelper implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> type) {
        return applicationContext.getBean(type);
    }

    public static <T> T getBean(String name, Class<T> type) {
        return applicationContext.getBean(name, type);
    }

    /**
     * The property converted to type, or defaultValue when it is not set.
     */
    public static <T> T getValue(String key, Class<T> type, T defaultValue) {
        return applicationContext.getEnvironment().getProperty(key, type, defaultValue);
    }
}
