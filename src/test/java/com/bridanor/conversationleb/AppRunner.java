package com.bridanor.conversationleb;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Runs a test as one of the three apps: the one of the test class's package
 * (com.bridanor.conversation<app>), else the system property app (default enar).
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        // For example, com.bridanor.conversationdear gives "dear", while
        // com.bridanor.conversationleb gives "leb" and falls back to the property.
        String app = getTestClass().getJavaClass().getPackage().getName().replace("com.bridanor.conversation", "");
        if (!app.matches("enar|dear|advancedenar")) app = System.getProperty("app", "enar");
        Properties properties = new Properties();
        // The folder defaults to target unless the app.dir property points elsewhere.
        try (FileInputStream in = new FileInputStream(System.getProperty("app.dir", "target") + "/app-" + app + "/test_config.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // A missing or unreadable file fails the run instead of starting an app without its
            // settings.
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
