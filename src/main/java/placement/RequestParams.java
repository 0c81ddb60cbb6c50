/*
 * Mutable request fields that PlacementRequestBuilder copies into its body.
 */
package placement;

public final class RequestParams {
    public String placementName;
    public boolean requestFlag;
    public String placementType;
    public boolean embedded;
}
