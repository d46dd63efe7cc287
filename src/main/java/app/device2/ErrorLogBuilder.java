package app.device2;

/**
 * The error-log request text of HttpRequestBuilder: the collector's JSON report.
 */
public class ErrorLogBuilder {
    public static String build(LogCollectorInfo logCollector) {
        return logCollector.buildLogJson();
    }
}
