/*
 * Works on a polygon stored as flat x,y pairs. triangulate clips ears until three vertices remain
 * and returns original vertex indices, three per triangle. splitConvex takes that index list with
 * the same polygon, joins runs of triangles that share a first vertex into convex fans, then
 * attaches leftover single triangles to a fan's closing edge. Both return member lists that the
 * next call reuses, and splitConvex hands its previous polygons back to the pools, so results must
 * be consumed before calling again.
 */
package gfx.batch;

import util.FlagList;
import util.GoodsSorter;
import util.ObjectList;
import util.ShortList;
import util.Storage;

/**
 * Triangulates polygons by ear clipping and groups the resulting triangles into convex polygons.
 */
class PolygonTriangulator
{
    /**
     * Result of splitConvex; entry k pairs with entry k of polygonIndexLists.
     */
    private final ObjectList<GoodsSorter> polygons = new ObjectList<GoodsSorter>();
    /**
     * Per-polygon vertex references stored as float offsets (vertex index times two), which is how
     * the merge step compares them.
     */
    private final ObjectList<ShortList> polygonIndexLists = new ObjectList<ShortList>();
    /**
     * Working ring of vertex indices not yet clipped; an entry is removed as each ear is clipped.
     */
    private final ShortList earIndices = new ShortList();
    /**
     * One flag per ring entry, kept aligned with the ring by removing the same position from both
     * lists.
     */
    private final FlagList convexFlags = new FlagList();
    private final ShortList triangleIndices = new ShortList();

    /**
     * Pools that recycle polygon buffers and index lists across splitConvex calls; each new item
     * has room for 16 entries.
     */
    private final Storage<GoodsSorter> polygonPool = new Storage<GoodsSorter>() {
        @Override
        protected GoodsSorter create() {
            return new GoodsSorter(16);
        }
    };

    private final Storage<ShortList> indexListPool = new Storage<ShortList>() {
        @Override
        protected ShortList create() {
            return new ShortList(16);
        }
    };

    /**
     * True when the previous, current and next vertices make a strictly positive signed area, e.g.
     * (0,0), (1,0), (1,1). Vertices flagged false are ear candidates, and true-flagged vertices
     * are the only ones tested for lying inside a candidate; neighbours wrap around the ring by
     * modulo.
     */
    private static boolean isEar(int polygonIndex, int vertexCount, float[] vertices,
            short[] randomizedIndexBuffer)
    {
        int previous = randomizedIndexBuffer[((vertexCount + polygonIndex) - 1) % vertexCount] << 1;
        int current = randomizedIndexBuffer[polygonIndex] << 1;
        int next = randomizedIndexBuffer[(polygonIndex + 1) % vertexCount] << 1;

        return !isPointLeft(vertices[previous], vertices[previous + 1], vertices[current],
                vertices[current + 1], vertices[next], vertices[next + 1]);
    }

    public ShortList triangulate(GoodsSorter polygon)
    {
        final float[] vertices = polygon.items;
        // size counts floats, so halving gives the vertex count; fewer than three vertices produce
        // an empty triangle list.
        int vertexCount = polygon.size >> 1;

        ShortList triangulateIndices = this.earIndices;
        triangulateIndices.clear();
        short[] randomizedIndexBuffer = triangulateIndices.setSize(vertexCount);
        for (int i = 0; i < vertexCount; i++, i = (short) i)
        {
            randomizedIndexBuffer[i] = (short) i;
        }

        FlagList viablePolygonPoints = this.convexFlags;
        boolean[] isConvex = viablePolygonPoints.setSize(vertexCount);
        for (int xI = 0; xI < vertexCount; xI++)
        {
            isConvex[xI] = isEar(xI, vertexCount, vertices, randomizedIndexBuffer);
        }

        ShortList triangles = this.triangleIndices;
        triangles.clear();
        // Reserves four slots per expected triangle; e.g. 6 vertices reserve 16, while 12 are
        // written.
        triangles.ensureCapacity(Math.max(0, vertexCount - 2) << 2);
        while (vertexCount > 3)
        {
            // i is the candidate and i0, i1 are its ring neighbours; the walk starts at vertex 0
            // with the last vertex as its predecessor.
            int i = 0;
            int i0 = vertexCount - 1;
            int i1 = 1;
            while (true)
            {
                if (!isConvex[i])
                {
                    int p0 = randomizedIndexBuffer[i0] << 1;
                    int p1 = randomizedIndexBuffer[i] << 1;
                    int p2 = randomizedIndexBuffer[i1] << 1;

                    float p0_x = vertices[p0];
                    float p0_y = vertices[p0 + 1];
                    float p1_x = vertices[p1];
                    float p1_y = vertices[p1 + 1];
                    float p2_x = vertices[p2];
                    float p2_y = vertices[p2 + 1];

                    boolean ear = true;
                    for (int forward = (i1 + 1) % vertexCount; forward != i0; forward = (forward + 1)
                            % vertexCount)
                    {
                        if (!isConvex[forward])
                        {
                            continue;
                        }

                        int pf = randomizedIndexBuffer[forward] << 1;
                        float p_x = vertices[pf];
                        float p_y = vertices[pf + 1];
                        // Together the three tests put p on the same side of all three edges of
                        // the candidate triangle, that is inside it or on it, so the candidate is
                        // rejected.
                        if (isPointLeft(p2_x, p2_y, p0_x, p0_y, p_x, p_y)
                                && isPointLeft(p0_x, p0_y, p1_x, p1_y, p_x, p_y)
                                && isPointLeft(p1_x, p1_y, p2_x, p2_y, p_x, p_y))
                        {
                            ear = false;
                            break;
                        }
                    }

                    if (ear)
                    {
                        break;
                    }
                }

                // i1 wraps to 0 only after every vertex has been tried, and i is then the last
                // vertex. It steps back past flagged vertices to the nearest unflagged one, or
                // stops at 0, and that vertex is clipped anyway, so each pass removes one vertex
                // even for degenerate input.
                if (i1 == 0)
                {
                    // No ear was found: step back to a vertex that is not flagged and clip it.
                    while (isConvex[i])
                    {
                        if (--i == 0)
                        {
                            break;
                        }
                    }

                    break;
                }

                i0 = i;
                i = i1;
                i1 = (i1 + 1) % vertexCount;
            }

            // Each triangle is written as predecessor, clipped vertex, successor, using original
            // indices taken from the ring.
            triangles.add(randomizedIndexBuffer[(vertexCount + i - 1) % vertexCount]);
            triangles.add(randomizedIndexBuffer[i]);
            triangles.add(randomizedIndexBuffer[(i + 1) % vertexCount]);

            triangulateIndices.removeIndex(i);
            viablePolygonPoints.removeIndex(i);
            vertexCount--;

            // recalculate the flags of the clipped vertex's two neighbours
            int neighbor0 = (vertexCount + i - 1) % vertexCount;

            // After removal the predecessor sits at i - 1 and the successor has moved into slot i,
            // which wraps to 0 when i was the last slot; e.g. 5 vertices with i = 4 leave 4
            // vertices and recompute slots 3 and 0.
            if (i == vertexCount)
            {
                i = 0;
            }
            isConvex[neighbor0] = isEar(neighbor0, vertexCount, vertices, randomizedIndexBuffer);
            isConvex[i] = isEar(i, vertexCount, vertices, randomizedIndexBuffer);
        }

        if (vertexCount == 3)
        {
            // The last three vertices are written in the same predecessor, current, successor
            // order that clipping vertex 0 would give.
            triangles.add(randomizedIndexBuffer[2]);
            triangles.add(randomizedIndexBuffer[0]);
            triangles.add(randomizedIndexBuffer[1]);
        }

        return triangles;
    }

    public ObjectList<GoodsSorter> splitConvex(GoodsSorter polygon, ShortList triangulateIndices)
    {
        final float[] vertices = polygon.items;

        // Previous results go back to the pools before the lists are cleared, so polygons returned
        // by the last call are reused from here on.
        ObjectList<GoodsSorter> polyList = this.polygons;
        this.polygonPool.freeAll(polyList);
        polyList.clear();

        ObjectList<ShortList> polyGroupList = this.polygonIndexLists;
        this.indexListPool.freeAll(polyGroupList);
        polyGroupList.clear();

        ShortList polyGroupIndices = this.indexListPool.obtain();
        polyGroupIndices.clear();

        GoodsSorter currentPoly = this.polygonPool.obtain();
        currentPoly.clear();

        short[] curIndices = triangulateIndices.items;
        int indexCount = triangulateIndices.size;
        int lastAddedIndex = -1;
        int lastTri_A = 0;
        for (int i = 0; i < indexCount; i += 3)
        {
            int triIndex_A = curIndices[i] << 1;
            int triIndex_B = curIndices[i + 1] << 1;
            int triIndex_C = curIndices[i + 2] << 1;

            float triVertex_A_x = vertices[triIndex_A];
            float triVertex_A_y = vertices[triIndex_A + 1];
            float triVertex_B_x = vertices[triIndex_B];
            float triVertex_B_y = vertices[triIndex_B + 1];
            float triVertex_C_x = vertices[triIndex_C];
            float triVertex_C_y = vertices[triIndex_C + 1];

            int cur_t_A, cur_t_B, cur_t_C;
            boolean polyAdded_tri = false;
            // The triangle extends the current fan when it starts at the fan's first vertex. Its
            // third vertex C is appended only if the fan's last edge and its first edge, each
            // taken with C, turn with the same sign as the fan's starting triangle, which keeps
            // the fan convex.
            if (lastAddedIndex == triIndex_A)
            {
                int vIndex = currentPoly.size - 2 * 2;

                float[] polySamples = currentPoly.items;
                int t_s = orientation(polySamples[vIndex], polySamples[vIndex + 1],
                        polySamples[vIndex + 2], polySamples[vIndex + 3], triVertex_C_x,
                        triVertex_C_y);
                int h_s = orientation(triVertex_C_x, triVertex_C_y, polySamples[0], polySamples[1],
                        polySamples[2], polySamples[3]);
                if (t_s == lastTri_A && h_s == lastTri_A)
                {
                    currentPoly.add(triVertex_C_x);
                    currentPoly.add(triVertex_C_y);
                    polyGroupIndices.addIndex(triIndex_C);
                    polyAdded_tri = true;
                }
            }

            if (!polyAdded_tri)
            {
                // On the first iteration the starting buffer is still empty, so it goes straight
                // back to the pools instead of into the result.
                if (currentPoly.size > 0)
                {
                    polyList.add(currentPoly);
                    polyGroupList.add(polyGroupIndices);
                }
                else
                {
                    this.polygonPool.free(currentPoly);
                    this.indexListPool.free(polyGroupIndices);
                }

                currentPoly = this.polygonPool.obtain();
                currentPoly.clear();

                // start a new polygon from this triangle
                cur_t_A = triIndex_A;
                cur_t_B = triIndex_B;
                cur_t_C = triIndex_C;

                currentPoly.add(triVertex_A_x);
                currentPoly.add(triVertex_A_y);
                currentPoly.add(triVertex_B_x);
                currentPoly.add(triVertex_B_y);
                currentPoly.add(triVertex_C_x);
                currentPoly.add(triVertex_C_y);

                polyGroupIndices = this.indexListPool.obtain();
                polyGroupIndices.clear();
                polyGroupIndices.addIndex(cur_t_A);
                polyGroupIndices.addIndex(cur_t_B);
                polyGroupIndices.addIndex(cur_t_C);

                lastTri_A = orientation(triVertex_A_x, triVertex_A_y, triVertex_B_x, triVertex_B_y,
                        triVertex_C_x, triVertex_C_y);
                // This is set only when a fan starts, so each later triangle in the fan must share
                // the starting triangle's first vertex.
                lastAddedIndex = triIndex_A;
            }
        }

        if (currentPoly.size > 0)
        {
            polyList.add(currentPoly);
            polyGroupList.add(polyGroupIndices);
        }

        // merge single triangles that share a polygon's closing edge into that polygon
        int numOfPolys = polyList.size;
        // A three-vertex group whose first and second references equal this polygon's first and
        // last references lies on the closing edge; its third vertex is appended when both new
        // edges keep the polygon's turn sign p0s.
        for (int i = 0; i < numOfPolys; i++)
        {
            ShortList seq = polyGroupList.get(i);
            if (seq.size == 0) continue;

            short polyFirstIndex = seq.get(0);
            short polyLastIndex = seq.get(seq.size - 1);

            GoodsSorter p0 = polyList.get(i);

            float p0A_x, p0A_y, p0B_x, p0B_y;
            int p0Last = p0.size - 2 * 2;
            float[] p0vertices = p0.items;

            p0A_x = p0vertices[p0Last];
            p0A_y = p0vertices[p0Last + 1];
            p0B_x = p0vertices[p0Last + 2];
            p0B_y = p0vertices[p0Last + 3];

            float p0C_x = p0vertices[0];
            float p0C_y = p0vertices[1];
            float p0D_x = p0vertices[2];
            float p0D_y = p0vertices[3];

            int p0s = orientation(p0A_x, p0A_y, p0B_x, p0B_y, p0C_x, p0C_y);

            for (int y = 0; y < numOfPolys; y++)
            {
                if (y == i) continue;

                ShortList yseq = polyGroupList.get(y);
                if (yseq.size != 3) continue;

                short triIndex_A = yseq.get(0);
                short triIndex_B = yseq.get(1);
                short triIndex_C = yseq.get(2);

                GoodsSorter p1 = polyList.get(y);

                float p1_vertex_x = p1.get(p1.size - 2);
                float p1_vertex_y = p1.get(p1.size - 1);

                if (triIndex_A == polyFirstIndex && triIndex_B == polyLastIndex)
                {
                    int pX_s = orientation(p0A_x, p0A_y, p0B_x, p0B_y, p1_vertex_x, p1_vertex_y);
                    int pY_s = orientation(p1_vertex_x, p1_vertex_y, p0C_x, p0C_y, p0D_x, p0D_y);
                    // The absorbed triangle is emptied rather than removed, which keeps list
                    // indices stable during the scan. The new last edge is used in further checks,
                    // and setting y to 0 makes the scan continue from index 1 after the increment.
                    if (pX_s == p0s && pY_s == p0s)
                    {
                        // clear and transfer point
                        p1.clear();
                        yseq.clear();

                        p0.add(p1_vertex_x);
                        p0.add(p1_vertex_y);

                        seq.addIndex(triIndex_C);

                        p0A_y = p0B_y;
                        p0A_x = p0B_x;
                        y = 0;
                        p0B_x = p1_vertex_x;
                        p0B_y = p1_vertex_y;
                    }
                }
            }
        }

        // Walking backwards lets removeIndex drop emptied polygons without shifting entries not
        // yet visited; both of their buffers return to the pools.
        for (int i = polyList.size - 1; i >= 0; i--)
        {
            GoodsSorter p0 = polyList.get(i);
            if (p0.size == 0)
            {
                polyList.removeIndex(i);
                this.polygonPool.free(p0);

                ShortList sq = polyGroupList.removeIndex(i);
                this.indexListPool.free(sq);
            }
        }
        return polyList;
    }

    /**
     * Returns -1 when p, q, r turn counterclockwise and 1 when they turn clockwise or are
     * collinear, because val is the negated cross product of q - p and r - p; e.g. (0,0), (1,0),
     * (0,1) gives val -1.
     */
    private static int orientation(float p_x, float p_y, float q_x, float q_y, float r_x, float r_y)
    {
        float dx = q_x - p_x;
        float dy = q_y - p_y;
        float val = r_x * dy - r_y * dx + dx * p_y - p_x * dy;
        return val >= 0 ? 1 : -1;
    }

    // true when triangle (a, b, c) has a non-positive signed area (clockwise or collinear)
    private static boolean isPointLeft(float a_x, float a_y, float b_x, float b_y, float c_x,
            float c_y)
    {
        return (a_x * (c_y - b_y) + b_x * (a_y - c_y) + c_x * (b_y - a_y)) >= 0;
    }
}
