// Stand-in for a Play services measurement internal (marks the client side of the service), compile only.
package measurement;

public class ClientSideCall {
}
