// Stand-in for Apache Cordova's Config, as the app's modified Cordova has it (not served here): the
// last parsed config.xml, published through a public static field.
package org.apache.cordova;

public class Config {

    public static ConfigXmlParser parser;
}
