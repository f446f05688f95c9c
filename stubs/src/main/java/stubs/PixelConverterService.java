package stubs;

import java.net.ServerSocket;

import org.apache.axis.configuration.FileProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Stand-in for the PixelConverterService SOAP service of the application server
 * (<TOMCAT_SERVER>/axis/services/PixelConverterService, operation unitsToPixels in namespace
 * http://NvoServiceurl.org), served by Axis's own SimpleAxisServer with server-config.wsdd.
 * Converts PowerBuilder units to pixels at 96 dpi: 32 units make 7 pixels across (X) and
 * 4 units make 1 pixel down (Y).
 */
public class PixelConverterService
{
	/**
	 * The pixels of the units along the axis value, "X" or "Y"; "-1" for what it cannot read.
	 */
	public String unitsToPixels(String units, String value)
	{
		try
		{
			int unitCount = Integer.parseInt(units.trim());
			if ("X".equals(value))
			{
				return String.valueOf(Math.round(unitCount * 7 / 32.0));
			}
			if ("Y".equals(value))
			{
				return String.valueOf(Math.round(unitCount / 4.0));
			}
		}
		catch (NumberFormatException e)
		{
		}
		return "-1";
	}

	public static SimpleAxisServer start(int port) throws Exception
	{
		SimpleAxisServer server = new SimpleAxisServer();
		server.setMyConfig(new FileProvider(PixelConverterService.class.getResourceAsStream("server-config.wsdd")));
		server.setServerSocket(new ServerSocket(port));
		server.start(true);
		return server;
	}
}
