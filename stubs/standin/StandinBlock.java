// Stand-in host: a block with its type, block data (cauldron level, waterlogging), biome and sky light.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Waterlogged;

public class StandinBlock implements Block {
    private final StandinWorld world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private BlockData data = new Plain();
    private Biome biome = Biome.PLAINS;

    StandinBlock(StandinWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Material getType() { return type; }

    @Override
    public void setType(Material type) {
        this.type = type;
        // Only water cauldrons and oak slabs get their real data interfaces, and other types get
        // plain data.
        data = type == Material.WATER_CAULDRON ? new Level() : type == Material.OAK_SLAB ? new Logged() : new Plain();
    }

    @Override
    public BlockData getBlockData() { return data.clone(); }

    @Override
    public void setBlockData(BlockData data) { this.data = data.clone(); }

    @Override
    public byte getLightFromSky() {
        // Gives only 15 or 0, and any non-air block above, even glass, gives 0, whereas a server
        // dims light gradually and lets it through glass.
        boolean covered = world.blocks.values().stream()
                .anyMatch(above -> above.x == x && above.z == z && above.y > y && above.type != Material.AIR);
        return (byte) (covered ? 0 : 15);
    }

    @Override
    public Biome getBiome() { return biome; }

    @Override
    public void setBiome(Biome biome) { this.biome = biome; }

    @Override
    public World getWorld() { return world; }

    @Override
    public Location getLocation() { return new Location(world, x, y, z); }

    private static class Plain implements BlockData {
        @Override
        public Plain clone() {
            try {
                return (Plain) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class Level extends Plain implements Levelled {
        private int level = 1;

        @Override
        public int getLevel() { return level; }

        @Override
        public void setLevel(int level) { this.level = level; }

        @Override
        public int getMaximumLevel() { return 3; }
    }

    private static class Logged extends Plain implements Waterlogged {
        private boolean waterlogged;

        @Override
        public boolean isWaterlogged() { return waterlogged; }

        @Override
        public void setWaterlogged(boolean waterlogged) { this.waterlogged = waterlogged; }
    }
}
