// Stand-in for the Header type of the project's modified afinal http package: a name/value pair
// sent as an HTTP request header (WebSoapCall copies each one into the OkHttp request).
package net.tsz.afinal.http;

public interface Header {

    String getName();

    String getValue();
}
