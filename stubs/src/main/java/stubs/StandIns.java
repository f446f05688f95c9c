package stubs;

/**
 * Starts the stand-ins on this machine, on the ports given as arguments: the intent service
 * (default 5001), the vector lookup service (default 5002) and the pixel converter (default 8086,
 * the port of the shipped setting/TomcatAddress.xml).
 */
public class StandIns
{
	public static void main(String[] args) throws Exception
	{
		int intentPort = args.length > 0 ? Integer.parseInt(args[0]) : 5001;
		int vectorLookupPort = args.length > 1 ? Integer.parseInt(args[1]) : 5002;
		int pixelConverterPort = args.length > 2 ? Integer.parseInt(args[2]) : 8086;
		IntentService.start(intentPort);
		VectorLookupService.start(vectorLookupPort);
		PixelConverterService.start(pixelConverterPort);
		System.out.println("Intent service: http://localhost:" + intentPort + IntentService.PATH);
		System.out.println("Vector lookup service: http://localhost:" + vectorLookupPort + VectorLookupService.PATH);
		System.out.println("Pixel converter: http://localhost:" + pixelConverterPort + "/axis/services/PixelConverterService");
		Thread.currentThread().join();
	}
}
