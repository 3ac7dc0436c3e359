// Stand-in for a constructor's tag type: only ever passed as null, to pick that constructor
package markers;

public final class ConstructorMarker {
}
