// Stand-in for a Mobile Ads SDK internal (configuration of signal generation), compile only.
package config;

public class SignalConfig {
}
