/* Stand-in for the ad-revenue and event logging SDK (an analytics service, not rebuilt): entries go to the Android log. */
package logging;

public class RevenueRecord {
	private final String source;
	private final String currency;
	private final double revenue;
	private String adUnit;
	private String network;
	private String format;

	public RevenueRecord(String source, String currency, double revenue) {
		this.source = source;
		this.currency = currency;
		this.revenue = revenue;
	}

	public RevenueRecord withAdUnit(String adUnit) {
		this.adUnit = adUnit;
		return this;
	}

	public RevenueRecord withNetwork(String network) {
		this.network = network;
		return this;
	}

	public RevenueRecord withFormat(String format) {
		this.format = format;
		return this;
	}

	public String toString() {
		return source + " " + revenue + " " + currency + " " + adUnit + " " + network + " " + format;
	}
}
