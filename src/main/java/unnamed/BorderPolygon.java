/*
 * Decides whether a latitude and longitude pair lies inside one fixed, closed polygon. The polygon
 * is a single static table of vertices, read in order as consecutive edges. isInsideBorder casts a
 * ray from the point toward smaller longitudes and checks every edge against it. Nothing in the
 * class writes to the table after it is initialised, so each call depends only on its arguments
 * and returns the same answer for the same input. Coordinates are treated as flat numbers: each
 * edge is a straight line in latitude and longitude space, not an arc on a sphere.
 */
package unnamed;

/**
 * Final, package-private and with only static members, so code in this package calls
 * isInsideBorder on the class itself and needs no instance.
 */
final class BorderPolygon {
    /**
     * Vertices in boundary order: each entry and the next form one edge, and isInsideBorder also
     * joins the last entry back to the first. The last entry repeats the first, so that closing
     * edge has zero length and can never add a crossing. The test compares each entry's latitude
     * and longitude fields directly with its arguments, so new entries must use the same units and
     * the same constructor argument order as the existing ones. Inserting an entry splits an edge
     * and reshapes the boundary between its neighbours. Whether the points run clockwise or
     * counter-clockwise makes no difference to the parity count.
     */
    static final Coordinate[] BORDER_POINTS = {new Coordinate(27.32083, 88.91693), new Coordinate(27.54243, 88.76464), new Coordinate(28.00805, 88.83575),
            new Coordinate(28.1168, 88.62435), new Coordinate(27.86605, 88.14279), new Coordinate(27.82305, 87.19275),
            new Coordinate(28.11166, 86.69527), new Coordinate(27.90888, 86.45137), new Coordinate(28.15805, 86.19769),
            new Coordinate(27.88625, 86.0054), new Coordinate(28.27916, 85.72137), new Coordinate(28.30666, 85.11095),
            new Coordinate(28.59104, 85.19518), new Coordinate(28.54444, 84.84665), new Coordinate(28.73402, 84.48623),
            new Coordinate(29.26097, 84.11651), new Coordinate(29.18902, 83.5479), new Coordinate(29.63166, 83.19109),
            new Coordinate(30.06923, 82.17525), new Coordinate(30.33444, 82.11123), new Coordinate(30.385, 81.42623),
            new Coordinate(30.01194, 81.23221), new Coordinate(30.20435, 81.02536), new Coordinate(30.57552, 80.207),
            new Coordinate(30.73374, 80.25423), new Coordinate(30.96583, 79.86304), new Coordinate(30.95708, 79.55429),
            new Coordinate(31.43729, 79.08082), new Coordinate(31.30895, 78.76825), new Coordinate(31.96847, 78.77075),
            new Coordinate(32.24304, 78.47594), new Coordinate(32.5561, 78.40595), new Coordinate(32.63902, 78.74623),
            new Coordinate(32.35083, 78.9711), new Coordinate(32.75666, 79.52874), new Coordinate(33.09944, 79.37511),
            new Coordinate(33.42863, 78.93623), new Coordinate(33.52041, 78.81387), new Coordinate(34.06833, 78.73581),
            new Coordinate(34.35001, 78.98535), new Coordinate(34.6118, 78.33707), new Coordinate(35.28069, 78.02305),
            new Coordinate(35.49902, 78.0718), new Coordinate(35.50133, 77.82393), new Coordinate(35.6125, 76.89526),
            new Coordinate(35.90665, 76.55304), new Coordinate(35.81458, 76.18061), new Coordinate(36.07082, 75.92887),
            new Coordinate(36.23751, 76.04166), new Coordinate(36.66343, 75.85984), new Coordinate(36.73169, 75.45179),
            new Coordinate(36.91156, 75.39902), new Coordinate(36.99719, 75.14787), new Coordinate(37.02782, 74.56543), new Coordinate(37.17, 74.39089),
            new Coordinate(37.23733, 74.91574), new Coordinate(37.40659, 75.18748), new Coordinate(37.65243, 74.9036),
            new Coordinate(38.47256, 74.85442), new Coordinate(38.67438, 74.35471), new Coordinate(38.61271, 73.81401),
            new Coordinate(38.88653, 73.70818), new Coordinate(38.97256, 73.85235), new Coordinate(39.23569, 73.62005),
            new Coordinate(39.45483, 73.65569), new Coordinate(39.59965, 73.95471), new Coordinate(39.76896, 73.8429),
            new Coordinate(40.04202, 73.99096), new Coordinate(40.32792, 74.88089), new Coordinate(40.51723, 74.8588),
            new Coordinate(40.45042, 75.23394), new Coordinate(40.64452, 75.58284), new Coordinate(40.298, 75.70374), new Coordinate(40.35324, 76.3344),
            new Coordinate(41.01258, 76.87067), new Coordinate(41.04079, 78.08083), new Coordinate(41.39286, 78.39554),
            new Coordinate(42.03954, 80.24513), new Coordinate(42.19622, 80.23402), new Coordinate(42.63245, 80.15804),
            new Coordinate(42.81565, 80.25796), new Coordinate(42.88545, 80.57226), new Coordinate(43.02906, 80.38405),
            new Coordinate(43.1683, 80.81526), new Coordinate(44.11378, 80.36887), new Coordinate(44.6358, 80.38499),
            new Coordinate(44.73408, 80.51589), new Coordinate(44.90282, 79.87106), new Coordinate(45.3497, 81.67928),
            new Coordinate(45.15748, 81.94803), new Coordinate(45.13303, 82.56638), new Coordinate(45.43581, 82.64624),
            new Coordinate(45.5831, 82.32179), new Coordinate(47.20061, 83.03443), new Coordinate(46.97332, 83.93026),
            new Coordinate(46.99361, 84.67804), new Coordinate(46.8277, 84.80318), new Coordinate(47.0591, 85.52257),
            new Coordinate(47.26221, 85.70139), new Coordinate(47.93721, 85.53707), new Coordinate(48.39333, 85.76596),
            new Coordinate(48.54277, 86.59791), new Coordinate(49.1102, 86.87602), new Coordinate(49.09262, 87.34821),
            new Coordinate(49.17295, 87.8407), new Coordinate(48.98304, 87.89291), new Coordinate(48.88103, 87.7611),
            new Coordinate(48.73499, 88.05942), new Coordinate(48.56541, 87.99194), new Coordinate(48.40582, 88.51679),
            new Coordinate(48.21193, 88.61179), new Coordinate(47.99374, 89.08514), new Coordinate(47.88791, 90.07096),
            new Coordinate(46.95221, 90.9136), new Coordinate(46.57735, 91.07027), new Coordinate(46.29694, 90.92151),
            new Coordinate(46.01735, 91.02651), new Coordinate(45.57972, 90.68193), new Coordinate(45.25305, 90.89694),
            new Coordinate(45.07729, 91.56088), new Coordinate(44.95721, 93.5547), new Coordinate(44.35499, 94.71735),
            new Coordinate(44.29416, 95.41061), new Coordinate(44.01937, 95.34109), new Coordinate(43.99311, 95.53339),
            new Coordinate(43.28388, 95.87901), new Coordinate(42.73499, 96.38206), new Coordinate(42.79583, 97.1654),
            new Coordinate(42.57194, 99.51012), new Coordinate(42.67707, 100.8425), new Coordinate(42.50972, 101.8147),
            new Coordinate(42.23333, 102.0772), new Coordinate(41.88721, 103.4164), new Coordinate(41.87721, 104.5267),
            new Coordinate(41.67068, 104.5237), new Coordinate(41.58666, 105.0065), new Coordinate(42.46624, 107.4758),
            new Coordinate(42.42999, 109.3107), new Coordinate(42.64576, 110.1064), new Coordinate(43.31694, 110.9897),
            new Coordinate(43.69221, 111.9583), new Coordinate(44.37527, 111.4214), new Coordinate(45.04944, 111.873),
            new Coordinate(45.08055, 112.4272), new Coordinate(44.8461, 112.853), new Coordinate(44.74527, 113.638), new Coordinate(45.38943, 114.5453),
            new Coordinate(45.4586, 115.7019), new Coordinate(45.72193, 116.2104), new Coordinate(46.29583, 116.5855),
            new Coordinate(46.41888, 117.3755), new Coordinate(46.57069, 117.425), new Coordinate(46.53645, 117.8455),
            new Coordinate(46.73638, 118.3147), new Coordinate(46.59895, 119.7068), new Coordinate(46.71513, 119.9315),
            new Coordinate(46.90221, 119.9225), new Coordinate(47.66499, 119.125), new Coordinate(47.99475, 118.5393),
            new Coordinate(48.01125, 117.8046), new Coordinate(47.65741, 117.3827), new Coordinate(47.88805, 116.8747),
            new Coordinate(47.87819, 116.2624), new Coordinate(47.69186, 115.9231), new Coordinate(47.91749, 115.5944),
            new Coordinate(48.14353, 115.5491), new Coordinate(48.25249, 115.8358), new Coordinate(48.52055, 115.8111),
            new Coordinate(49.83047, 116.7114), new Coordinate(49.52058, 117.8747), new Coordinate(49.92263, 118.5746),
            new Coordinate(50.09631, 119.321), new Coordinate(50.33028, 119.36), new Coordinate(50.39027, 119.1386), new Coordinate(51.62083, 120.0641),
            new Coordinate(52.115, 120.7767), new Coordinate(52.34423, 120.6259), new Coordinate(52.54267, 120.7122),
            new Coordinate(52.58805, 120.0819), new Coordinate(52.76819, 120.0314), new Coordinate(53.26374, 120.8307),
            new Coordinate(53.54361, 123.6147), new Coordinate(53.18832, 124.4933), new Coordinate(53.05027, 125.62), new Coordinate(52.8752, 125.6573),
            new Coordinate(52.75722, 126.0968), new Coordinate(52.5761, 125.9943), new Coordinate(52.12694, 126.555),
            new Coordinate(51.99437, 126.4412), new Coordinate(51.38138, 126.9139), new Coordinate(51.26555, 126.8176),
            new Coordinate(51.31923, 126.9689), new Coordinate(51.05825, 126.9331), new Coordinate(50.74138, 127.2919),
            new Coordinate(50.31472, 127.334), new Coordinate(50.20856, 127.5861), new Coordinate(49.80588, 127.515), new Coordinate(49.58665, 127.838),
            new Coordinate(49.58443, 128.7119), new Coordinate(49.34676, 129.1118), new Coordinate(49.4158, 129.4902),
            new Coordinate(48.86464, 130.2246), new Coordinate(48.86041, 130.674), new Coordinate(48.60576, 130.5236), new Coordinate(48.3268, 130.824),
            new Coordinate(48.10839, 130.6598), new Coordinate(47.68721, 130.9922), new Coordinate(47.71027, 132.5211),
            new Coordinate(48.09888, 133.0827), new Coordinate(48.06888, 133.4843), new Coordinate(48.39112, 134.4153),
            new Coordinate(48.26713, 134.7408), new Coordinate(47.99207, 134.5576), new Coordinate(47.70027, 134.7608),
            new Coordinate(47.32333, 134.1825), new Coordinate(46.64017, 133.9977), new Coordinate(46.47888, 133.8472),
            new Coordinate(46.25363, 133.9016), new Coordinate(45.82347, 133.4761), new Coordinate(45.62458, 133.4702),
            new Coordinate(45.45083, 133.1491), new Coordinate(45.05694, 133.0253), new Coordinate(45.34582, 131.8684),
            new Coordinate(44.97388, 131.4691), new Coordinate(44.83649, 130.953), new Coordinate(44.05193, 131.298),
            new Coordinate(43.53624, 131.1912), new Coordinate(43.38958, 131.3104), new Coordinate(42.91645, 131.1285),
            new Coordinate(42.74485, 130.4327), new Coordinate(42.42186, 130.6044), new Coordinate(42.71416, 130.2468),
            new Coordinate(42.88794, 130.2514), new Coordinate(43.00457, 129.9046), new Coordinate(42.43582, 129.6955),
            new Coordinate(42.44624, 129.3493), new Coordinate(42.02736, 128.9269), new Coordinate(42.00124, 128.0566),
            new Coordinate(41.58284, 128.3002), new Coordinate(41.38124, 128.1529), new Coordinate(41.47249, 127.2708),
            new Coordinate(41.79222, 126.9047), new Coordinate(41.61176, 126.5661), new Coordinate(40.89694, 126.0118),
            new Coordinate(40.47037, 124.8851), new Coordinate(40.09362, 124.3736), new Coordinate(39.82777, 124.128),
            new Coordinate(39.8143, 123.2422), new Coordinate(39.67388, 123.2167), new Coordinate(38.99638, 121.648), new Coordinate(38.8611, 121.6982),
            new Coordinate(38.71909, 121.1873), new Coordinate(38.91221, 121.0887), new Coordinate(39.09013, 121.6794),
            new Coordinate(39.2186, 121.5994), new Coordinate(39.35166, 121.7511), new Coordinate(39.52847, 121.2283),
            new Coordinate(39.62322, 121.533), new Coordinate(39.81138, 121.4683), new Coordinate(40.00305, 121.881),
            new Coordinate(40.50562, 122.2987), new Coordinate(40.73874, 122.0521), new Coordinate(40.92194, 121.1775),
            new Coordinate(40.1961, 120.4468), new Coordinate(39.87242, 119.5264), new Coordinate(39.15693, 118.9715),
            new Coordinate(39.04083, 118.3273), new Coordinate(39.19846, 117.889), new Coordinate(38.67555, 117.5364),
            new Coordinate(38.38666, 117.6722), new Coordinate(38.16721, 118.0281), new Coordinate(38.1529, 118.8378),
            new Coordinate(37.87832, 119.0355), new Coordinate(37.30054, 118.9566), new Coordinate(37.14361, 119.2328),
            new Coordinate(37.15138, 119.7672), new Coordinate(37.35228, 119.8529), new Coordinate(37.83499, 120.7371),
            new Coordinate(37.42458, 121.58), new Coordinate(37.55256, 122.1282), new Coordinate(37.41833, 122.1814),
            new Coordinate(37.39624, 122.5586), new Coordinate(37.20999, 122.5972), new Coordinate(37.02583, 122.4005),
            new Coordinate(37.01978, 122.5392), new Coordinate(36.89361, 122.5047), new Coordinate(36.84298, 122.1923),
            new Coordinate(37.00027, 121.9566), new Coordinate(36.75889, 121.5944), new Coordinate(36.61666, 120.7764),
            new Coordinate(36.52638, 120.96), new Coordinate(36.37582, 120.8753), new Coordinate(36.42277, 120.7062),
            new Coordinate(36.14075, 120.6956), new Coordinate(36.0419, 120.3436), new Coordinate(36.26345, 120.3078),
            new Coordinate(36.19998, 120.0889), new Coordinate(35.95943, 120.2378), new Coordinate(35.57893, 119.6475),
            new Coordinate(34.88499, 119.1761), new Coordinate(34.31145, 120.2487), new Coordinate(32.97499, 120.8858),
            new Coordinate(32.63889, 120.8375), new Coordinate(32.42958, 121.3348), new Coordinate(32.11333, 121.4412),
            new Coordinate(32.02166, 121.7066), new Coordinate(31.67833, 121.8275), new Coordinate(31.86639, 120.9444),
            new Coordinate(32.09361, 120.6019), new Coordinate(31.94555, 120.099), new Coordinate(32.30638, 119.8267),
            new Coordinate(32.26277, 119.6317), new Coordinate(31.90388, 120.1364), new Coordinate(31.98833, 120.7026),
            new Coordinate(31.81944, 120.7196), new Coordinate(31.30889, 121.6681), new Coordinate(30.97986, 121.8828),
            new Coordinate(30.85305, 121.8469), new Coordinate(30.56889, 120.9915), new Coordinate(30.33555, 120.8144),
            new Coordinate(30.39298, 120.4586), new Coordinate(30.19694, 120.15), new Coordinate(30.31027, 120.5082),
            new Coordinate(30.06465, 120.7916), new Coordinate(30.30458, 121.2808), new Coordinate(29.96305, 121.6778),
            new Coordinate(29.88211, 122.1196), new Coordinate(29.51167, 121.4483), new Coordinate(29.58916, 121.9744),
            new Coordinate(29.19527, 121.9336), new Coordinate(29.18388, 121.8119), new Coordinate(29.37236, 121.7969),
            new Coordinate(29.19729, 121.7444), new Coordinate(29.29111, 121.5611), new Coordinate(29.1634, 121.4135),
            new Coordinate(29.02194, 121.6914), new Coordinate(28.9359, 121.4908), new Coordinate(28.72798, 121.6113),
            new Coordinate(28.84215, 121.1464), new Coordinate(28.66993, 121.4844), new Coordinate(28.34722, 121.6417),
            new Coordinate(28.13889, 121.3419), new Coordinate(28.38277, 121.1651), new Coordinate(27.98222, 120.9353),
            new Coordinate(28.07944, 120.5908), new Coordinate(27.87229, 120.84), new Coordinate(27.59319, 120.5812),
            new Coordinate(27.45083, 120.6655), new Coordinate(27.20777, 120.5075), new Coordinate(27.28278, 120.1896),
            new Coordinate(27.14764, 120.4211), new Coordinate(26.89805, 120.0332), new Coordinate(26.64465, 120.128),
            new Coordinate(26.51778, 119.8603), new Coordinate(26.78823, 120.0733), new Coordinate(26.64888, 119.8668),
            new Coordinate(26.79611, 119.7879), new Coordinate(26.75625, 119.5503), new Coordinate(26.44222, 119.8204),
            new Coordinate(26.47388, 119.5775), new Coordinate(26.33861, 119.658), new Coordinate(26.36777, 119.9489),
            new Coordinate(25.99694, 119.4253), new Coordinate(26.14041, 119.0975), new Coordinate(25.93788, 119.354),
            new Coordinate(25.99069, 119.7058), new Coordinate(25.67996, 119.5807), new Coordinate(25.68222, 119.4522),
            new Coordinate(25.35333, 119.6454), new Coordinate(25.60649, 119.3149), new Coordinate(25.42097, 119.1053),
            new Coordinate(25.25319, 119.3526), new Coordinate(25.17208, 119.2726), new Coordinate(25.2426, 118.8749),
            new Coordinate(24.97194, 118.9866), new Coordinate(24.88291, 118.5729), new Coordinate(24.75673, 118.7631),
            new Coordinate(24.52861, 118.5953), new Coordinate(24.53638, 118.2397), new Coordinate(24.68194, 118.1688),
            new Coordinate(24.44024, 118.0199), new Coordinate(24.46019, 117.7947), new Coordinate(24.25875, 118.1237),
            new Coordinate(23.62437, 117.1957), new Coordinate(23.65919, 116.9179), new Coordinate(23.355, 116.7603),
            new Coordinate(23.42024, 116.5322), new Coordinate(23.23666, 116.7871), new Coordinate(23.21083, 116.5139),
            new Coordinate(22.93902, 116.4817), new Coordinate(22.73916, 115.7978), new Coordinate(22.88416, 115.6403),
            new Coordinate(22.65889, 115.5367), new Coordinate(22.80833, 115.1614), new Coordinate(22.70277, 114.8889),
            new Coordinate(22.53305, 114.8722), new Coordinate(22.64027, 114.718), new Coordinate(22.81402, 114.7782),
            new Coordinate(22.69972, 114.5208), new Coordinate(22.50423, 114.6136), new Coordinate(22.55004, 114.2223),
            new Coordinate(22.42993, 114.3885), new Coordinate(22.26056, 114.2961), new Coordinate(22.36736, 113.9056),
            new Coordinate(22.50874, 114.0337), new Coordinate(22.47444, 113.8608), new Coordinate(22.83458, 113.606),
            new Coordinate(23.05027, 113.5253), new Coordinate(23.11724, 113.8219), new Coordinate(23.05083, 113.4793),
            new Coordinate(22.87986, 113.3629), new Coordinate(22.54944, 113.5648), new Coordinate(22.18701, 113.5527),
            new Coordinate(22.56701, 113.1687), new Coordinate(22.17965, 113.3868), new Coordinate(22.04069, 113.2226),
            new Coordinate(22.20485, 113.0848), new Coordinate(21.8693, 112.94), new Coordinate(21.96472, 112.824), new Coordinate(21.70139, 112.2819),
            new Coordinate(21.91611, 111.8921), new Coordinate(21.75139, 111.9669), new Coordinate(21.77819, 111.6762),
            new Coordinate(21.61264, 111.7832), new Coordinate(21.5268, 111.644), new Coordinate(21.52528, 111.0285),
            new Coordinate(21.21138, 110.5328), new Coordinate(21.37322, 110.3944), new Coordinate(20.84381, 110.1594),
            new Coordinate(20.84083, 110.3755), new Coordinate(20.64, 110.3239), new Coordinate(20.48618, 110.5274), new Coordinate(20.24611, 110.2789),
            new Coordinate(20.2336, 109.9244), new Coordinate(20.4318, 110.0069), new Coordinate(20.92416, 109.6629),
            new Coordinate(21.44694, 109.9411), new Coordinate(21.50569, 109.6605), new Coordinate(21.72333, 109.5733),
            new Coordinate(21.49499, 109.5344), new Coordinate(21.39666, 109.1428), new Coordinate(21.58305, 109.1375),
            new Coordinate(21.61611, 108.911), new Coordinate(21.79889, 108.8702), new Coordinate(21.59888, 108.7403),
            new Coordinate(21.93562, 108.4692), new Coordinate(21.59014, 108.5125), new Coordinate(21.68999, 108.3336),
            new Coordinate(21.51444, 108.2447), new Coordinate(21.54241, 107.99), new Coordinate(21.66694, 107.7831),
            new Coordinate(21.60526, 107.3627), new Coordinate(22.03083, 106.6933), new Coordinate(22.45682, 106.5517),
            new Coordinate(22.76389, 106.7875), new Coordinate(22.86694, 106.7029), new Coordinate(22.91253, 105.8771),
            new Coordinate(23.32416, 105.3587), new Coordinate(23.18027, 104.9075), new Coordinate(22.81805, 104.7319),
            new Coordinate(22.6875, 104.3747), new Coordinate(22.79812, 104.1113), new Coordinate(22.50387, 103.9687),
            new Coordinate(22.78287, 103.6538), new Coordinate(22.58436, 103.5224), new Coordinate(22.79451, 103.3337),
            new Coordinate(22.43652, 103.0304), new Coordinate(22.77187, 102.4744), new Coordinate(22.39629, 102.1407),
            new Coordinate(22.49777, 101.7415), new Coordinate(22.20916, 101.5744), new Coordinate(21.83444, 101.7653),
            new Coordinate(21.14451, 101.786), new Coordinate(21.17687, 101.2919), new Coordinate(21.57264, 101.1482),
            new Coordinate(21.76903, 101.099), new Coordinate(21.47694, 100.6397), new Coordinate(21.43546, 100.2057),
            new Coordinate(21.72555, 99.97763), new Coordinate(22.05018, 99.95741), new Coordinate(22.15592, 99.16785),
            new Coordinate(22.93659, 99.56484), new Coordinate(23.08204, 99.5113), new Coordinate(23.18916, 98.92747),
            new Coordinate(23.97076, 98.67991), new Coordinate(24.16007, 98.89073), new Coordinate(23.92999, 97.54762),
            new Coordinate(24.26055, 97.7593), new Coordinate(24.47666, 97.54305), new Coordinate(24.73992, 97.55255),
            new Coordinate(25.61527, 98.19109), new Coordinate(25.56944, 98.36137), new Coordinate(25.85597, 98.7104),
            new Coordinate(26.12527, 98.56944), new Coordinate(26.18472, 98.73109), new Coordinate(26.79166, 98.77777),
            new Coordinate(27.52972, 98.69699), new Coordinate(27.6725, 98.45888), new Coordinate(27.54014, 98.31992),
            new Coordinate(28.14889, 98.14499), new Coordinate(28.54652, 97.55887), new Coordinate(28.22277, 97.34888),
            new Coordinate(28.46749, 96.65387), new Coordinate(28.35111, 96.40193), new Coordinate(28.525, 96.34027),
            new Coordinate(28.79569, 96.61373), new Coordinate(29.05666, 96.47083), new Coordinate(28.90138, 96.17532),
            new Coordinate(29.05972, 96.14888), new Coordinate(29.25757, 96.39172), new Coordinate(29.46444, 96.08315),
            new Coordinate(29.03527, 95.38777), new Coordinate(29.33346, 94.64751), new Coordinate(29.07348, 94.23456),
            new Coordinate(28.6692, 93.96172), new Coordinate(28.61876, 93.35194), new Coordinate(28.3193, 93.22205), new Coordinate(28.1419, 92.71044),
            new Coordinate(27.86194, 92.54498), new Coordinate(27.76472, 91.65776), new Coordinate(27.945, 91.66277),
            new Coordinate(28.08111, 91.30138), new Coordinate(27.96999, 91.08693), new Coordinate(28.07958, 90.3765),
            new Coordinate(28.09136, 90.40649), new Coordinate(28.32369, 89.99819), new Coordinate(28.05777, 89.48749),
            new Coordinate(27.32083, 88.91693)};

    // Ray-casting test: counts the border edges crossed on one side of the point; an odd count means inside.
    static boolean isInsideBorder(double latitude, double longitude) {
        // With n entries the loop checks n edges: n minus one between neighbours, plus the
        // wrap-around edge from the last entry to the first.
        int size = BORDER_POINTS.length;
        // Counts edges whose crossing with the point's latitude lies at a smaller longitude than
        // the point; only whether the total is odd or even is used at the end.
        int intersections = 0;
        // There is no early exit, because a single crossing says nothing about inside or outside
        // until every edge has been counted; the order the edges are visited does not change the
        // total.
        for (int i = 0; i < size; i++) {
            // Endpoints of the current edge, set by one of the two branches below: lineLat1 and
            // lineLon come from entry i, and lineLat2 and lineLon2 come from the entry after it.
            double lineLat1;
            double lineLon;
            double lineLon2;
            double lineLat2;
            // The last index pairs with index 0 to close the ring. Because the table's last entry
            // equals its first, this edge has equal end latitudes and the latitude test below
            // rejects it. Without the wrap, the ring would only stay closed while that repeated
            // entry is in place.
            if (i == size - 1) {
                lineLat1 = BORDER_POINTS[i].latitude;
                lineLon = BORDER_POINTS[i].longitude;
                lineLon2 = BORDER_POINTS[0].longitude;
                lineLat2 = BORDER_POINTS[0].latitude;
            } else {
                // In this branch i is below size - 1, so i + 1 always stays in range.
                lineLat1 = BORDER_POINTS[i].latitude;
                lineLon = BORDER_POINTS[i].longitude;
                lineLon2 = BORDER_POINTS[i + 1].longitude;
                lineLat2 = BORDER_POINTS[i + 1].latitude;
            }
            // Keeps only edges whose latitude span contains the point's latitude, as a half-open
            // range that includes the lower end latitude and excludes the upper one, whichever
            // endpoint is lower. A vertex at exactly the point's latitude is therefore the
            // included end of the edge that rises from it and the excluded end of the edge that
            // falls into it. Where the boundary passes through such a vertex it is counted once;
            // where it only touches and turns back, it is counted zero or two times, so the parity
            // is unchanged. Edges with equal end latitudes fail both halves and are skipped.
            if ((latitude >= lineLat1) && (latitude < lineLat2) || (latitude >= lineLat2) && (latitude < lineLat1)) {
                // Finds the longitude where the edge meets the point's latitude by linear
                // interpolation: x = lon1 - (lat1 - lat) * (lon1 - lon2) / (lat1 - lat2), which
                // equals lon1 at lat1 and lon2 at lat2. The nonzero check comes first, and &&
                // skips the division when it fails. Example: for an edge from latitude 10,
                // longitude 20 to latitude 12, longitude 24, at latitude 11 the formula gives 20 -
                // (-1 * -4) / -2 = 22. A point at longitude 23 counts this edge, and one at 21
                // does not. Because the comparison is strict, a crossing at exactly the point's
                // longitude is not counted.
                if (Math.abs(lineLat1 - lineLat2) > 0.0 && lineLon - ((lineLat1 - latitude) * (lineLon - lineLon2) / (lineLat1 - lineLat2)) < longitude) {
                    // Counts only go up, so the result depends on the total over all edges, not on
                    // any single edge.
                    intersections += 1;
                }
            }
        }
        // An odd total means inside. For example, three crossings give 3 % 2 = 1 and true, while
        // two give false. Latitude 0.0 lies below every entry's latitude, so no edge passes the
        // span test, the total stays 0 and the result is false. A NaN argument also gives false,
        // because every comparison with NaN is false and no edge is counted.
        return intersections % 2 != 0;
    }

}
