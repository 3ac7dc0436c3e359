// Stand-in for a shrinker's constructor marker: only ever passed as null
package markers;

public final class ConstructorMarker {
}
