package stubs;

/**
 * Starts the stand-ins on this machine, on the ports given as arguments: the intent service
 * (default 5001) and the vector lookup service (default 5002).
 */
public class StandIns
{
	public static void main(String[] args) throws Exception
	{
		int intentPort = args.length > 0 ? Integer.parseInt(args[0]) : 5001;
		int vectorLookupPort = args.length > 1 ? Integer.parseInt(args[1]) : 5002;
		IntentService.start(intentPort);
		VectorLookupService.start(vectorLookupPort);
		System.out.println("Intent service: http://localhost:" + intentPort + IntentService.PATH);
		System.out.println("Vector lookup service: http://localhost:" + vectorLookupPort + VectorLookupService.PATH);
		Thread.currentThread().join();
	}
}
